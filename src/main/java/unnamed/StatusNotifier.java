/*
 * Records ECR status messages. Each call appends one JSON line to ecr-status/<ecrKey>.log under
 * the current directory. When the display type is BLOCKING_POPUP_OK, it also logs a warning. send
 * is synchronized on the single shared instance, so calls from different threads in this process
 * never write at the same time.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import ro.prinezo.drivers.datecs.gen3.noarch.StatusMessage;
import ro.prinezo.utils.noarch.FileUtils;

public class StatusNotifier {

    private static StatusNotifier instance;

    public static synchronized StatusNotifier getInstance() {
        if (instance == null) {
            instance = new StatusNotifier();
        }
        return instance;
    }

    public synchronized void send(String ecrKey, StatusMessage message, String code, String displayType, String headerCommand) {
        // A LinkedHashMap keeps insertion order, so every JSON line lists its keys in the same
        // order.
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("date", DateFormats2.dateTimeFormat.format(message.getEventDate()));
        line.put("code", code);
        line.put("displayType", displayType);
        line.put("command", headerCommand);
        line.put("message", message.getM2hMessage());
        line.put("base64", message.getBase64());
        line.put("device", message.getDeviceSerialNumber());
        line.put("cui", message.getCompanyFiscalId());
        String folder = FileUtils.getCurrentDir() + File.separator + "ecr-status";
        // mkdirs creates the folder on first use, and its result is ignored because it also
        // returns false when the folder already exists.
        new File(folder).mkdirs();
        try {
            FileUtils.appendTextToFileWithLocking(folder + File.separator + ecrKey + ".log", AmountFormatter.toJson(line) + "\n");
        } catch (IOException e) {
            ErrorLogger.error(this, e);
        }
        if (MessageDisplayType.BLOCKING_POPUP_OK.name().equals(displayType)) {
            ErrorLogger.warn(this, ecrKey + ": " + message.getM2hMessage());
        }
    }
}
