package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import ro.prinezo.ecr.noarch.socketreader.ProductAndPercentToVATCodeMapperBean;
import ro.prinezo.utils.noarch.Validators;

// The native ECR protocol's messages. To the device, one a receipt line: LF, the command, CR, the CRC16 of the command
// and the CR (high byte first). The commands: "S;name;price;quantity;VAT group;flags" a sale, "T;payment code;amount" a
// payment ("" pays the rest and closes the receipt), "C;0|1;percent" a markup or a discount, "P;text" a comment, "X" and
// "Z" the reports. The device answers ACK (06) or NAK (15). Its status message (the answer to a lock) comes the same
// way: LF, "state;serial;total;receipt;Z;open", CR, CRC16.
public class ResponseParser {

    // The status message after its LF (text, CR, CRC); error when it cannot be read.
    public static EcrResponse parseResponse(byte[] data, int len) {
        EcrResponse response = new EcrResponse();
        try {
            Vector<String> fields = StringUtils.split(new String(data, 0, len - 3, StandardCharsets.US_ASCII), ';');
            response.state = fields.get(0).charAt(0);
            response.serial = fields.get(1);
            response.total = Double.parseDouble(fields.get(2));
            response.bonNumber = Integer.parseInt(fields.get(3));
            response.zNumber = Integer.parseInt(fields.get(4));
            response.receiptOpen = "1".equals(fields.get(5));
        } catch (RuntimeException e) {
            response.error = true;
        }
        return response;
    }

    public static QueueItem parseCommand(String line, int taxGroup, int itemFlags, List<ProductAndPercentToVATCodeMapperBean> vatRules) {
        Vector<String> fields = StringUtils.split(line.trim(), ';');
        String f1 = fields.size() > 1 ? fields.get(1).trim() : "";
        String f2 = fields.size() > 2 ? fields.get(2).trim() : "";
        QueueItem item = new QueueItem();
        item.source = line;
        String command;
        switch (line.isEmpty() ? ' ' : line.charAt(0)) {
            case 'S': {
                item.itemType = ItemType.PRODUCT;
                item.Price = Double.parseDouble(f2);
                item.Quantity = Double.parseDouble(fields.get(3).trim());
                String vat = fields.size() > 6 ? fields.get(6).trim() : "";
                int group = taxGroup;
                for (ProductAndPercentToVATCodeMapperBean rule : vatRules == null ? List.<ProductAndPercentToVATCodeMapperBean>of() : vatRules) {
                    if (rule.matches(vat, f1) && Validators.correctInteger(rule.getOutVATCode())) {
                        group = Integer.parseInt(rule.getOutVATCode().trim());
                        break;
                    }
                }
                command = String.format(Locale.US, "S;%s;%.2f;%.3f;%d;%d", f1, item.Price, item.Quantity, group, itemFlags);
                break;
            }
            case 'T':
                item.itemType = ItemType.TOTAL;
                command = "T;" + f1 + ";" + (f2.isEmpty() ? "" : String.format(Locale.US, "%.2f", Double.parseDouble(f2)));
                break;
            case 'C':
                item.itemType = "0".equals(f1) ? ItemType.ADAOS : ItemType.DISCOUNT;
                item.percent = Double.parseDouble(f2);
                command = String.format(Locale.US, "C;%s;%.2f", f1, item.percent);
                break;
            case 'P':
                item.itemType = ItemType.COMMENTS;
                command = "P;" + f1;
                break;
            case 'X':
                item.itemType = ItemType.X;
                command = "X";
                break;
            case 'Z':
                item.itemType = ItemType.ZGOLIRE;
                command = "Z";
                break;
            default:
                return null;
        }
        item.rawMessage = frame(command);
        return item;
    }

    public static QueueItem forceClose() {
        return parseCommand("T,1,______,_,__;0;;;;;", 0, 0, null);
    }

    // LF, the text, CR and the CRC16 of the text and the CR.
    public static byte[] frame(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        byte[] frame = new byte[bytes.length + 4];
        frame[0] = 0x0A;
        System.arraycopy(bytes, 0, frame, 1, bytes.length);
        frame[bytes.length + 1] = 0x0D;
        short crc = Crc16.compute(java.util.Arrays.copyOfRange(frame, 1, bytes.length + 2), bytes.length + 1);
        frame[bytes.length + 2] = (byte) (crc >> 8);
        frame[bytes.length + 3] = (byte) crc;
        return frame;
    }
}
