/*
 * Runs a thread that drives a fiscal cash register through a state machine over an input/output
 * stream pair, while requestSell turns sell requests into Bon objects on the receipt queue. The
 * run loop connects, drains stale bytes, reads the register serial, then takes one Bon at a time
 * and sends its items from the head of itemQueue. Each command batch starts with a lock exchange:
 * a lock frame is written and the reply is either a single ACK/NAK byte or a CRC-checked frame,
 * whose parsed response supplies the serial, the running total and the bon and Z numbers. After
 * the register acknowledges an item, the code locks again and compares totals to confirm that the
 * item took effect; otherwise it retries, runs a recovery check after communication errors, or
 * asks the operator. The lock, the last and previous responses, the current item and the
 * comm-error flag carry state from one sending step to the next.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Vector;

import ro.ixsanix.ecr.datecs.nativeImpl.Bon;
import ro.ixsanix.ecr.datecs.nativeImpl.MESSAGE_READ_STATE;
import ro.ixsanix.ecr.datecs.nativeImpl.STATE;
import ro.prinezo.utils.noarch.Validators;

public abstract class AbstractEcrProtocol extends Thread {

    /**
     * The run loop checks this flag once per pass, so clearing it stops the thread after the
     * current state step returns.
     */
    protected boolean running = true;

    /**
     * Used both as the target of every log line through ErrorLogger and for operator dialogs
     * (showMessage and confirm).
     */
    LogSink logSink;
    /**
     * Holds Bons waiting to be printed: requestSell adds to it, startNextBon polls it, and
     * BON_FINISHED removes the finished Bon.
     */
    protected ReceiptQueue receiptQueue;
    /**
     * cleanPipe stops draining once this many milliseconds pass with no new byte, and each arrival
     * restarts the window.
     */
    private long pipeTimeoutMs = 500;
    /**
     * State of the run loop, changed only through setState so that transitions are logged.
     */
    private STATE state = STATE.MUST_CONNECT;
    /**
     * Items of the current Bon that are not yet confirmed. The head is always the item being sent,
     * and it is removed only when confirmed, skipped by the operator, or dropped by a recovery
     * rule.
     */
    private Vector<QueueItem> itemQueue = new Vector<QueueItem>();
    /**
     * The Bon whose items are in itemQueue. It is null between receipts and is cleared at
     * BON_FINISHED.
     */
    private Bon currentBon;
    /**
     * Stays null until a lock reply carries a non-empty serial that acceptSerial agrees to. While
     * it is null, WAITING_FOR_COMMANDS only polls for it and starts no receipt.
     */
    private String serialNumber;
    /**
     * Last lock reply. sendQueue reuses it while isAcquired() holds, and setting it to null forces
     * a fresh tryLock on the next sending step.
     */
    private LockResult lock = null;
    /**
     * The first OK response taken while this was null. Its bon and Z numbers are stamped on the
     * Bon at BON_FINISHED, then it is reset for the next receipt.
     */
    private EcrResponse bonInfo = null;
    /**
     * Most recent OK response. Its total is the baseline for deciding whether a sent command
     * changed the receipt total.
     */
    private EcrResponse lastResponse = null;
    /**
     * Copy of lastResponse saved right before the lock that follows an ACK, so the recovery check
     * can compare against the total from before the command.
     */
    private EcrResponse previousResponse = null;

    protected ReceiptPrinter printer;
    protected OrderReporter orderReporter;
    private QueueItem currentItem;
    /**
     * An item is retried until errCount exceeds this value, so with 2 the operator prompt appears
     * after the third counted failure.
     */
    private int maxErrCount = 2;
    /**
     * True when the fate of a sent item is unknown: a timeout, no usable reply to the checking
     * lock, or a lost connection. It makes the next sendQueue verify totals before resending.
     */
    private boolean commError = false;
    /**
     * Incremented once for each Bon that requestSell puts on the receipt queue.
     */
    private int bonCount = 0;
    protected InputStream input;
    protected OutputStream output;
    /**
     * Selects between the padded handshake lock frames and the simple lock frames in tryLock.
     */
    private boolean useLockHandshake;
    /**
     * taxGroup and itemFlags are passed unchanged to ResponseParser.parseCommand for every request
     * line.
     */
    private int taxGroup;
    private int itemFlags;
    /**
     * Identifier placed into the repeated lock frame by LockCommand.
     */
    private int lockId;
    /**
     * When false, a CRC mismatch in a reply frame is only logged and the frame is still used as
     * data.
     */
    private boolean checkCrc;

    /**
     * Stores protocol options only. The stream, sink, queue, printer and reporter fields are not
     * set here, and run and its helpers dereference them.
     */
    protected AbstractEcrProtocol(boolean useLockHandshake, int taxGroup, int itemFlags, int lockId, boolean checkCrc) {
        this.useLockHandshake = useLockHandshake;
        this.taxGroup = taxGroup;
        this.itemFlags = itemFlags;
        this.lockId = lockId;
        this.checkCrc = checkCrc;
    }

    /**
     * Reads and discards whatever the device has pending, logging it in hex. It returns
     * WAITING_FOR_COMMANDS, or MUST_CONNECT when a read throws, so that run reconnects.
     */
    private STATE cleanPipe() {
        final StringBuilder receivedBytesString = new StringBuilder();
        try {
            long start = System.currentTimeMillis();
            // The quiet window is measured from the last arrival. With 500 ms, bytes arriving at 0
            // ms and at 300 ms end the loop at about 800 ms.
            while (start + pipeTimeoutMs > System.currentTimeMillis()) {
                int available;
                if ((available = input.available()) <= 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                } else {
                    start = System.currentTimeMillis();
                    byte[] buffer = new byte[available];
                    int n = input.read(buffer);
                    for (int i = 0; i < n; i++) {
                        // toHexString sign-extends negative bytes, so (byte) 0xff is logged as
                        // ffffffff.
                        receivedBytesString.append(Integer.toHexString(buffer[i])).append(" ");
                    }
                }
            }
            log("PipeCleaned [" + receivedBytesString.toString() + " ]");
        } catch (Exception e) {
            log("Exception at cleanPipe : " + e.getMessage());
            e.printStackTrace();
            return STATE.MUST_CONNECT;
        }

        return STATE.WAITING_FOR_COMMANDS;
    }

    /**
     * Returns whether the device link is usable. On false, run shows an operator message and stays
     * in MUST_CONNECT to try again.
     */
    public abstract boolean connect();

    /**
     * Called after every lock frame in tryLock, just before its reply is read.
     */
    public abstract void pollDevice();

    /**
     * Writes an opening lock frame, then repeats the lockId-specific frame with a 100 ms reply
     * wait until a non-timeout reply arrives or 10 s pass. A plain reply (not NAK, timeout or
     * garbage) is answered with an ACK byte. Callers then check isAcquired and pass the result to
     * takeResponse.
     */
    private LockResult tryLock(final String message) throws IOException {
        LockResult lockResult = null;
        log("TryLock : " + message);
        byte[] padding = new byte[1];
        padding[0] = (byte) 0xff;


        // In handshake mode every frame is surrounded by 10 leading and 5 trailing 0xff bytes,
        // each written and flushed separately.
        if (useLockHandshake) {
            for (int i = 0; i < 10; i++) {
                writeBytes(padding);
            }
            writeBytes(LockCommand.HANDSHAKE);
            for (int i = 0; i < 5; i++) {
                writeBytes(padding);
            }
        } else {
            writeBytes(LockCommand.SIMPLE_LOCK);
        }

        long timeout = System.currentTimeMillis();
        // Each pass waits up to 100 ms for a reply, so the 10 s budget allows roughly a hundred
        // lock frames when the device stays silent.
        while (timeout + 10000 > System.currentTimeMillis()) {
            if (useLockHandshake) {
                for (int i = 0; i < 10; i++) {
                    writeBytes(padding);
                }
                writeBytes(LockCommand.handshake(lockId));
                for (int i = 0; i < 5; i++) {
                    writeBytes(padding);
                }
            } else {
                writeBytes(LockCommand.simpleLock(lockId));
            }
            pollDevice();
            lockResult = readResponse(100);
            // Only a timeout repeats the loop. ACK, NAK, garbage and data replies all end it.
            if (lockResult != null && !lockResult.timeout) {
                break;
            }
        }
        // here we do not come with a result. Bummer!
        if (lockResult == null) {
            lockResult = new LockResult();
            lockResult.timeout = true;
        }

        // NAK, timeout and garbage results are returned without sending ACK, so the caller sees a
        // lock that was not confirmed.
        if (lockResult.nack) {
            log("NACK AT TRY LOCK");
            return lockResult;
        } else if (lockResult.timeout) {
            log("TIMEOUT AT TRY LOCK");
            //something went wrong. too much confusion.
            return lockResult;
        } else if (lockResult.garbage) {
            log("GARBAGE AT TRY LOCK");
            //something went wrong. too much confusion.
            return lockResult;
        }
        // This is the same byte that readResponse recognises as ACK, sent back to the device to
        // accept its reply.
        byte[] ackByte = new byte[1];
        ackByte[0] = (byte) 0x06;
        writeBytes(ackByte);
        // now we have a lock.
        return lockResult;
    }

    /**
     * Waits up to timeoutMillis for the first byte. 0x06 gives an ack result and 0x15 a nack
     * result. 0x0a starts a frame that is read until 0x0d followed by two CRC bytes. No byte, or
     * any other first byte, gives a timeout result.
     */
    private LockResult readResponse(int timeoutMillis) throws IOException {
        LockResult lockResult = null;
        if (waitForBytes(input, timeoutMillis) > 0) {
            byte read = (byte) input.read();
            if (read == 0x06) {
                lockResult = new LockResult();
                lockResult.ack = true;
            } else if (read == 0x15) {
                lockResult = new LockResult();
                lockResult.nack = true;
            } else if (read == 0x0a) {
                // let's gather packeges
                MESSAGE_READ_STATE state = MESSAGE_READ_STATE.START;
                // Holds the frame from the byte after the 0x0a through both CRC bytes; the 0x0a
                // itself is not stored.
                byte[] readBuffer = new byte[8192];
                int readBufferIndex = 0;

                long timeout = System.currentTimeMillis();
                // Keeps waiting for more bytes until a frame completes or 1000 ms pass since the
                // frame began.
                do {
                    int available = waitForBytes(input, timeoutMillis);
                    // Consumes only the bytes reported as available and stops as soon as the frame
                    // ends, so any bytes after the CRC stay in the stream.
                    while (available > 0 && lockResult == null) {
                        byte readByte = (byte) input.read();
                        available--;
                        readBuffer[readBufferIndex] = readByte;
                        readBufferIndex++;
                        switch (state) {
                            case START: {
                                // The first byte after 0x0a is stored without checking for 0x0d.
                                state = MESSAGE_READ_STATE.SEARCHING_FOR_END;
                                break;
                            }
                            case SEARCHING_FOR_END : {
                                // 0x0d ends the body, and the next two bytes are the CRC.
                                if (readByte == 0x0d) {
                                    state = MESSAGE_READ_STATE.SEARCHING_FOR_FIRST_CRC_BYTE;
                                }
                                break;
                            }
                            case SEARCHING_FOR_FIRST_CRC_BYTE : {
                                state = MESSAGE_READ_STATE.SEARCHING_FOR_SECOND_CRC_BYTE;
                                break;
                            }
                            case SEARCHING_FOR_SECOND_CRC_BYTE : {
                                // The CRC covers every stored byte except the two CRC bytes, so
                                // the 0x0d is included. For a body "AB", readBufferIndex is 5 and
                                // the CRC is computed over 3 bytes.
                                final short crc = Crc16.compute(readBuffer, readBufferIndex - 2);
                                // Masks stop sign extension: a high byte of (byte) 0x9c and a low
                                // byte of (byte) 0xf1 combine to 0x9cf1.
                                short foundCrc = (short) ((readBuffer[readBufferIndex - 2] << 8) & 0xff00 | (readBuffer[readBufferIndex - 1] & 0xff));
                                lockResult = new LockResult();

                                // On a mismatch the result is marked garbage only when checkCrc is
                                // set, and the data is attached in both cases.
                                if (crc != foundCrc) {
                                    log(ProtocolMessage.MESSAGE_ERROR.toString() + " COMPUTED : "+crc+" in message "+foundCrc);
                                    if (checkCrc) {
                                        lockResult.garbage = true;
                                    }
                                }

                                // The copied data keeps the trailing 0x0d and the CRC bytes, and
                                // parseResponse receives its full length.
                                final byte[] data = new byte[readBufferIndex];
                                System.arraycopy(readBuffer, 0, data, 0, readBufferIndex);
                                lockResult.data = data;
                            }
                        }
                    }
                } while (lockResult == null && timeout + 1000 > System.currentTimeMillis());

                // A frame that did not complete within the second counts as garbage: tryLock
                // returns it without ACK and sendQueue answers it with MUST_CLEAN_PIPE.
                if (lockResult == null) {
                    lockResult = new LockResult();
                    lockResult.garbage = true;
                }
            }
        }

        if (lockResult == null) {
            lockResult = new LockResult();
            lockResult.timeout = true;
        }

        return lockResult;
    }

    /**
     * Logs only real transitions, while still assigning the state on every call.
     */
    private void setState(STATE newState) {
        if (newState != state) {
            log("NEW STATE -> " + newState);
        }

        state = newState;
    }

    /**
     * Each pass runs one step for the current state, and that step chooses the next state. States
     * without a case spin through the loop doing nothing.
     */
    @Override
    public void run() {
        setName(getClass().getName());
        setState(STATE.MUST_CONNECT);
        while (running) {
            switch (state) {
                case MUST_CONNECT: {
                    boolean connected = connect();
                    log("SET CONNECTED TO : " + connected);
                    // The shared connected flag reflects the outcome of the latest connect
                    // attempt.
                    AppState.getInstance().connected = connected;

                    if (connected) {
                        setState(STATE.MUST_CLEAN_PIPE);
                        log("Connected !");
                    } else {
                        logSink
                                .showMessage("CONFIGURARE ERONATA PORT SAU PORT INDISPONIBIL ! Remediati si apasati OK !");
                        setState(STATE.MUST_CONNECT);
                    }

                    break;
                }
                case MUST_CLEAN_PIPE: {
                    setState(cleanPipe());
                    break;
                }
                case WAITING_FOR_COMMANDS: {
                    // Until a serial is known, each pass tries a lock, lets takeResponse record
                    // the serial, then sleeps 500 ms.
                    if (serialNumber == null) {
                        try {
                            // get the current serial number
                            lock = tryLock("TRY LOCK TO GET SERIAL NUMBER");
                        } catch (IOException e) {
                            e.printStackTrace();
                            // If tryLock throws, lock keeps its earlier value, and the check below
                            // runs before the state loop acts on CONNECTION_LOST.
                            setState(STATE.CONNECTION_LOST);
                        }
                        // takeResponse is called here for its side effects: it records the serial,
                        // lastResponse and possibly bonInfo.
                        if (lock != null && lock.isAcquired() && takeResponse(lock) == null) {
                            setState(state); // Sorry no lock
                            // acquired , do
                            // stay here.
                        }

                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        // Once the serial is known, startNextBon decides whether to keep waiting
                        // or to start sending.
                        setState(startNextBon());
                    }
                    break;
                }

                case SENDING: {
                    setState(sendQueue());
                    break;
                }
                // Sets commError so that, after reconnecting, sendQueue checks totals before
                // resending the head item. itemQueue and currentBon survive the reconnect, and
                // startNextBon sends straight to SENDING while items remain.
                case CONNECTION_LOST: {
                    log(" > CONNECTION LOST . ");
                    setCommError(true);
                    logSink
                            .showMessage("Lipsa hartie sau Z nescos sau casa de marcat deconectata sau neconfigurata. Corectati si apoi apasati OK");
                    setState(STATE.MUST_CONNECT);
                    break;
                }
                // Reached when sendQueue finds itemQueue empty. The Bon is stamped with bon and Z
                // numbers, -1 for both if bonInfo is missing, then printed and reported, and the
                // per-receipt state is reset.
                case BON_FINISHED: {
                    if (currentBon != null) {
                        receiptQueue.remove(currentBon);
                        final BonResult bonResult = BonResult.BON_SELLED_NORMALLY;

                        int bon = -1;
                        int z = -1;
                        if (bonInfo == null) {
                            log("BON INFOS IS NULL : THIS SHOULDN'T HAPPEN !!!");
                        } else {
                            bon = bonInfo.bonNumber;
                            z = bonInfo.zNumber;
                        }

                        currentBon.setCasaExplain(bonResult);
                        currentBon.setCasaBon(String.valueOf(bon));
                        currentBon.setCasaZ(String.valueOf(z));

                        printer.print(currentBon);
                        receiptQueue.size();
                        new Vector<QueueItem>();
                        orderReporter.report(bon, z, currentBon.getIdOrder(),
                                currentBon.getOrderIdentifier(), 0, bon);

                        log("Bonul s-a sters din fisierul 'outQue'.  Reason : normal operation. Bon follows " + currentBon + "\n");

                        // Resetting bonInfo makes the next OK response define the numbers of the
                        // next receipt.
                        itemQueue.clear();
                        currentBon = null;
                        bonInfo = null;
                    }
                    setState(STATE.WAITING_FOR_COMMANDS);
                    break;
                }
                default: {
                }
            }
        }

        System.out.println("Stopping thread : " + getName());
    }

    /**
     * Logs every assignment, including ones that leave the value unchanged.
     */
    private void setCommError(boolean b) {
        log("SET COMM ERROR : " + b);

        commError = b;
    }

    /**
     * Consulted by takeResponse before a newly read serial is adopted. False leaves serialNumber
     * null, so WAITING_FOR_COMMANDS keeps retrying.
     */
    public abstract boolean acceptSerial();

    /**
     * Parses the lock reply data into an EcrResponse. It returns null when there is no data or the
     * parser reports an error, and callers treat null as no usable reply. A response that is not
     * OK is still returned but does not update lastResponse.
     */
    private EcrResponse takeResponse(LockResult lock) {
        byte[] data;
        if ((data = lock.data) != null) {
            String hexed = HexUtils.toHex(data);
            // new String(data) decodes with the platform default charset and is used only for the
            // log line.
            log("TAKE RESPONSE : \"" + new String(data) + "\" bytes : ["
                    + hexed + "]");
            EcrResponse ecrResponse = ResponseParser
                    .parseResponse(data, data.length);
            // An error response returns before the serial, lastResponse or bonInfo is touched.
            if (ecrResponse.error) {
                return null;
            }
            if (serialNumber == null) {
                log("CURRENT SERIE IS NULL, GO FWD WITH LICENSING");
                String newSerial = ecrResponse.serial;
                log("NEW SERIE : " + newSerial);

                // The serial is set at most once, and only when it is non-empty and acceptSerial
                // returns true.
                if (newSerial != null && newSerial.length() > 0 && acceptSerial()) {
                    serialNumber = newSerial;
                    log("SET SERIE TO " + serialNumber);
                }
            }

            if (ecrResponse.isOk()) {
                log("TAKE RESPONSE = OK");
                lastResponse = ecrResponse;
                // Only the first OK response after bonInfo is cleared becomes the receipt's bon
                // and Z information.
                if (bonInfo == null) {
                    log("SET BON INFOS : [" + ecrResponse + "]");
                    bonInfo = ecrResponse;
                    ErrorLogger.log(logSink, "NEW BON STARTED : " + bonInfo.zNumber + "_" + bonInfo.bonNumber);
                    AppState.getInstance();
                }
            } else {
                log("TAKE RESPONSE NOT \"A\" : " + lock);
            }

            return ecrResponse;
        } else {
            log("RECEIVED LOCK WITH NULL data[] . This shouldn't happen");
            new Exception().printStackTrace();
        }
        return null;
    }

    /**
     * Performs one sending step. It first resolves an item left unconfirmed by the previous step,
     * then sends the head of itemQueue under a lock. It returns SENDING to continue, BON_FINISHED
     * when the queue is empty, CONNECTION_LOST on I/O or lock failure, and MUST_CLEAN_PIPE on a
     * garbage reply.
     */
    private STATE sendQueue() {
        // first check if we have a current item. We can do this so we delete
        // item only when it is printed normally ;)
        if (currentItem != null) {
            // A non-null currentItem means the previous step ended before the item was confirmed.
            log("CURRENT COMMAND NOT NULL . INITIATING CHECK PROCEDURE");
            if (currentItem.sentToEcr) {
                if (!currentItem.confirmedByEcr) {
                    // we have a product that was sent , but not confirmed ??!!
                    // so we have a comm failure for sure.
                    // do not increase errCount if we have a comm error. find
                    // out first what happened.

                    // check difference in total => if total
                    // difference is 0, retry

                    log("COMM ERROR : " + commError);
                    // The command may or may not have run. COMMENTS, SERTAR and COPIE items are
                    // dropped without a check, while the other types are judged by comparing
                    // totals after a fresh lock.
                    if (commError) {
                        boolean removeFromQueue;
                        switch (currentItem.itemType) {
                            case COMMENTS:
                            case SERTAR:
                            case COPIE: {
                                removeFromQueue = true;
                                break;
                            }
                            default: {
                                try {
                                    lock = tryLock("TRY LOCK TO CHECK IF LAST COMMAND WAS ACTUALLY EXECUTED");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return STATE.CONNECTION_LOST;
                                }

                                // Without a usable reply the step returns SENDING, and commError
                                // stays true so the same check repeats next time.
                                if ((takeResponse(lock) == null)
                                        || (lock == null || (lock != null && !lock
                                        .isAcquired()))) {
                                    return STATE.SENDING;// no lock aquired. try
                                    // again.
                                }

                                // here we have a response.
                                double oldTotal = 0;
                                // The old total comes from the response saved before the post-ACK
                                // lock, or 0 when none was saved.
                                if (previousResponse != null) {
                                    oldTotal = previousResponse.total;
                                }
                                // lastResponse was refreshed by takeResponse just above when the
                                // reply was OK.
                                double newTotal = lastResponse.total;

                                boolean needsCheck = true;

                                // A product whose rounded price times rounded quantity is 0, for
                                // example quantity 0, cannot change the total, so it is not
                                // checked.
                                if (currentItem.itemType == ItemType.PRODUCT
                                        && CashAmountFormatter.round(
                                        CashAmountFormatter.round(currentItem.Price, 2)
                                                * CashAmountFormatter.round(currentItem.Quantity, 2),
                                        2) == 0) {
                                    needsCheck = false;
                                }
                                // A TOTAL item that already failed at least once, with an old
                                // total of 0, is accepted without a check.
                                if (currentItem.itemType == ItemType.TOTAL
                                        && (oldTotal == 0 && (currentItem.errCount > 0))) {
                                    needsCheck = false;
                                }
                                // These command types are never judged by totals.
                                if (currentItem.itemType == ItemType.ZGOLIRE
                                        || currentItem.itemType == ItemType.X
                                        || currentItem.itemType == ItemType.BLOCARE_TASTATURA
                                        || currentItem.itemType == ItemType.DEBLOCARE_TASTATURA) {
                                    needsCheck = false;
                                }

                                log("RECOVERY CHECK : CHECKING TOTALS : OLD TOTAL : "
                                        + oldTotal
                                        + " NEW TOTAL : "
                                        + newTotal
                                        + " MUST CHECK : " + needsCheck);
                                // With old and new totals both 12.50 and a check required, the
                                // item stays as currentItem. Flow then falls through to the
                                // sending code below, which resends the queue head.
                                if (needsCheck && oldTotal == newTotal) {
                                    log("RECOVERY CHECK : TOTAL IS NOT MODIFIED !! WILL RETRY PRODUCT !!");
                                    removeFromQueue = false;
                                } else {
                                    removeFromQueue = true;
                                    log("RECOVERY CHECK : COMMAND WAS ACTUALLY EXECUTED BEFORE COMM LOST . GOOD. JUST REMOVING FROM QUEUE !!");
                                }
                                break;
                            }
                        }
                        // The head of itemQueue is currentItem, because sending always takes index
                        // 0.
                        if (removeFromQueue) {
                            currentItem.confirmedByEcr = true;
                            itemQueue.remove(0);
                            currentItem = null;
                        }
                    } else {
                        // Without a comm error, an item that was acknowledged but not confirmed
                        // had unchanged totals. Once errCount passes maxErrCount, a TOTAL item is
                        // dropped and any other item goes to the operator; below that limit the
                        // item is simply resent.
                        if (currentItem.errCount > maxErrCount) {

                            if (currentItem.itemType == ItemType.TOTAL) {
                                log("RECOVERY CHECK : (SUB?)TOTAL ERR COUNT IS "
                                        + currentItem.errCount
                                        + " . Remove from queue ");
                                itemQueue.remove(0);
                            } else {
                                // a product is failed for a long time , so the
                                // operator wants to cancel it
                                // or just not print it
                                // or remedy the problem (out of paper maybe)
                                if (!logSink
                                        .confirm("PRODUSUL "
                                                + currentItem
                                                + " ARE DEJA "
                                                + maxErrCount
                                                + " INCERCARI DE TIPARIRE . VREI SA MAI INCERC (daca apesi NU voi sari peste acest produs) ")) {
                                    itemQueue.remove(0);
                                } else {
                                    currentItem.errCount = 0;
                                    logSink
                                            .showMessage("REMEDIAZA CAUZA SI APASA OK . DACA PROBLEMA PERSISTA SARI PESTE PRODUS ");
                                }
                            }

                            // Clearing currentItem makes the next step start fresh from the head
                            // of the queue.
                            currentItem = null;
                            return STATE.SENDING;
                        }
                    }
                } else {
                    // This case is only logged, and flow continues to the sending code below.
                    log("un produs sent si confirmed nu are ce cauta in coada. " + currentItem);
                }
            } else {

                // The item was never acknowledged. Its errCount rises each time a run of eight
                // NAKs ends, and past the limit the operator decides whether to skip it or retry
                // it.
                if (currentItem.errCount > maxErrCount) {
                    // a product is failed for a long time , so the operator
                    // wants to cancel it
                    // or just not print it
                    // or remedy the problem (out of paper maybe)
                    if (!logSink
                            .confirm("PRODUSUL "
                                    + currentItem.source
                                    + " NU ESTE ACCEPTAT DE CASA DE MARCAT ! VREI SA MAI INCERC (daca apesi NU voi sari peste acest produs) ")) {
                        itemQueue.remove(0);
                    } else {
                        currentItem.errCount = 0;
                        logSink
                                .showMessage("REMEDIAZA CAUZA SI APASA OK . DACA PROBLEMA PERSISTA SARI PESTE PRODUS ");
                    }
                    currentItem = null;
                    return STATE.SENDING;
                }
            }
        }
        // The recovery decision has been made at this point, and any new failure below sets the
        // flag again.
        setCommError(false);
        if (itemQueue.size() > 0) {
            // let's send the product to ecr
            log("SENDING FROM QUEUE");

            // A lock is reused while it is still acquired. Otherwise a new one is requested, and a
            // missing reply returns the current state so the step is tried again.
            if (lock == null || (lock != null && !lock.isAcquired())) {
                try {
                    lock = tryLock("TRY LOCK BECAUSE LAST LOCK IS NULL OR INCORRECT");
                } catch (IOException e) {
                    e.printStackTrace();
                    return STATE.CONNECTION_LOST;
                }

                if (takeResponse(lock) == null) {
                    return state;
                }
            }

            // A reply that parsed but gave no acquired lock is treated as a lost connection.
            if (lock.isAcquired()) {
                // let's send product now
                currentItem = itemQueue.get(0);
                int attemptsCount;
                // This local flag hides the field and records only whether the attempt loop ended
                // on a timeout.
                boolean commError;
                commError = false;
                try {
                    // Up to 8 writes of the same command. A NAK retries with the current lock, ACK
                    // and garbage return, and a timeout breaks out.
                    for (attemptsCount = 0; attemptsCount < 8; attemptsCount++) {
                        log("COMMAND TO ECR : " + currentItem.source);
                        writeBytes(currentItem.rawMessage);
                        LockResult lockResult;


                        // Waits 150 ms for the register's answer to the command.
                        if ((lockResult = readResponse(150)).ack) {
                            log("RECEIVED ACK");
                            // Marking the item as sent on ACK sends any later failure through the
                            // recovery check instead of a blind resend.
                            currentItem.sentToEcr = true;
                            // now we have to check if the total is
                            // changed

                            double oldTotal = lastResponse.total;
                            previousResponse = lastResponse;
                            // The new lock's reply carries the total after the command. An
                            // IOException here is caught below and returns CONNECTION_LOST.
                            lock = tryLock("TRY LOCK TO CHECK PRODUCT PRINTED OK !!");
                            if (lock.isAcquired()) {
                                EcrResponse ecrResponse = takeResponse(lock);
                                if (ecrResponse == null) {
                                    // the product went out: the next pass checks the total before sending it again
                                    setCommError(true);
                                    return STATE.SENDING;
                                }

                                double newTotal = ecrResponse.total;


                                boolean removeFromQueue;

                                // The same classification as the recovery path decides whether the
                                // totals must differ.
                                switch (currentItem.itemType) {
                                    case COMMENTS:
                                    case SERTAR:
                                    case COPIE: {
                                        removeFromQueue = true;
                                        break;
                                    }
                                    default: {
                                        boolean needsCheck = true;

                                        if (currentItem.itemType == ItemType.PRODUCT
                                                && CashAmountFormatter.round(
                                                CashAmountFormatter.round(currentItem.Price, 2)
                                                        * CashAmountFormatter.round(
                                                        currentItem.Quantity, 2),
                                                2) == 0) {
                                            needsCheck = false;
                                        }
                                        if (currentItem.itemType == ItemType.TOTAL
                                                && (oldTotal == 0 && (currentItem.errCount > 0))) {
                                            needsCheck = false;
                                        }
                                        if (currentItem.itemType == ItemType.ZGOLIRE
                                                || currentItem.itemType == ItemType.X
                                                || currentItem.itemType == ItemType.BLOCARE_TASTATURA
                                                || currentItem.itemType == ItemType.DEBLOCARE_TASTATURA) {
                                            needsCheck = false;
                                        }

                                        log("CHECKING TOTALS : OLD TOTAL : "
                                                + oldTotal + " NEW TOTAL : "
                                                + newTotal + " MUST CHECK : "
                                                + needsCheck);
                                        // For a product of 3 x 2.00 with old and new totals both
                                        // 10.00, errCount increases and the item stays current.
                                        // The next step then takes the branch where the item was
                                        // sent but not confirmed.
                                        if (needsCheck && oldTotal == newTotal) {
                                            log("TOTAL IS NOT MODIFIED !! WILL RETRY PRODUCT AND INCREASE ERR COUNT !!");
                                            currentItem.incrementErrCount();
                                            removeFromQueue = false;
                                        } else {
                                            removeFromQueue = true;
                                        }
                                        break;
                                    }
                                }
                                // Confirmation removes the head and clears currentItem, so the
                                // next step sends the following item.
                                if (removeFromQueue) {
                                    currentItem.confirmedByEcr = true;
                                    itemQueue.remove(0);
                                    currentItem = null;
                                }
                            } else {
                                // The commError field is set when CONNECTION_LOST is handled, so
                                // the item gets the total check after reconnecting.
                                return STATE.CONNECTION_LOST;
                            }
                            // Each acknowledged command ends the step, and the next SENDING pass
                            // resolves the item or sends the next one.
                            return STATE.SENDING;
                        } else if (lockResult.nack) {
                            log("RECEIVED NACK. RETRY WITH CURRENT LOCK! RETRY INDEX : "
                                    + attemptsCount);
                        } else if (lockResult.timeout) {
                            log("TIMEOUT. INVALIDATING LOCK, start over !");
                            commError = true;
                            break;
                        } else if (lockResult.garbage) {
                            log("RECEIVED GARBAGE.");
                            // currentItem keeps sentToEcr false, so after the pipe is cleaned the
                            // item is resent through the never-acknowledged branch.
                            return STATE.MUST_CLEAN_PIPE;
                        }
                    }

                    // Reaching here without a timeout means all 8 attempts were NAKed, which
                    // counts as one failure of the item.
                    if (!commError) {
                        log("received NACK 8 times in a row for command "
                                + currentItem
                                + " !! WILL TRY AGAIN WITH NEW LOCK AND INCREASE ERR COUNT !!");
                        currentItem.incrementErrCount();
                    } else {
                        setCommError(true);
                    }

                    // we had too much confusion. invalidate lock , and request
                    // another
                    lock = null;
                    return STATE.SENDING;// attempt to resend

                } catch (IOException e) {
                    e.printStackTrace();
                    return STATE.CONNECTION_LOST;
                }
            } else {
                return STATE.CONNECTION_LOST;
            }

        } else {
            // we're done with the queue . levave the state machine which
            // resends the commands
            return STATE.BON_FINISHED;
        }
    }

    /**
     * Every line is prefixed with the current state, which makes log lines show where the machine
     * was.
     */
    private void log(String item) {
        ErrorLogger.log(logSink, state + ": " + item);
    }

    /**
     * if we have a queueItem in the queue, wait for that item to finish. else
     * lock and request receipt from queue!
     *
     * @return state to go to
     */
    private STATE startNextBon() {
        // While items remain, for example after a reconnect in the middle of a receipt, this
        // method returns SENDING straight away.
        if (itemQueue.size() <= 0) {
            // let's do processing for next bon.
            if (receiptQueue.size() > 0) {
                Bon bon;
                if ((bon = (Bon) receiptQueue.poll()) != null) {
                    try {
                        // try lock first. if successful, print this bon
                        lock = tryLock("TRY LOCK - START PRINTING NEW RECEIPT");
                    } catch (IOException e) {
                        e.printStackTrace();
                        return STATE.CONNECTION_LOST;
                    }
                    // This lock also refreshes lastResponse, which the open-receipt check below
                    // reads.
                    if (takeResponse(lock) == null) {
                        return state;// try lock until we get a response
                    }
                    // This case is only logged. The new Bon's items are then queued and it
                    // replaces currentBon.
                    if (currentBon != null) {
                        log("AM BON ANTERIOR NEFINALIZAT . AS PUTEA SA-L ANULEZ PRODUS CU PRODUS !");
                    } else if (lastResponse != null && lastResponse.isReceiptOpen()) {
                        // we may have an unfinished bon. close it with total.
                        // this will at least keep the first part
                        // of the bon intact.
                        log("WARNING : PREVIOUS BON IS NOT CLOSED. FORCE CLOSE WITH TOTAL");
                        // The force-close command is written without reading a reply. Returning
                        // WAITING_FOR_COMMANDS makes a later pass lock again and see whether the
                        // receipt is closed.
                        try {
                            writeBytes(ResponseParser.forceClose().rawMessage);
                            logSink
                                    .showMessage("AM INCHIS FORTAT BONUL ANTERIOR ( FACETI PROCES VERBAL !! )");
                        } catch (IOException e) {
                            e.printStackTrace();
                            return STATE.CONNECTION_LOST;
                        }
                        return STATE.WAITING_FOR_COMMANDS;// do nothing until
                        // we get an ok
                        // from ecr.for
                        // that
                        // unfinished bon
                    }

                    // Items are queued in Bon order, and sendQueue always sends from the head.
                    itemQueue.addAll(bon.getProducts());
                    currentBon = bon;
                } else { // an error occured
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    return STATE.WAITING_FOR_COMMANDS;
                }

            } else {// no bon?
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                return STATE.WAITING_FOR_COMMANDS;
            }
        }
        // Reached both when a new Bon was just loaded and when items were already pending.
        return STATE.SENDING; // has bon. do sell stuff.
    }

    /**
     * Every call logs the bytes in hex, then writes and flushes, so each single padding byte in
     * tryLock is flushed on its own.
     */
    private void writeBytes(byte[] data) throws IOException {
        String hexed = HexUtils.toHex(data);

        log("WRITING: [" + hexed + "]");
        output.write(data);
        output.flush();
    }

    /**
     * Polls available() every 10 ms and returns the first positive count, otherwise the last value
     * read. A timeout of 0 skips the loop and returns -1. Callers treat any value of 0 or below as
     * no data.
     */
    private static int waitForBytes(InputStream stream, long timeout) throws IOException {
        int available = -1;
        long start = System.currentTimeMillis();
        while (start + timeout > System.currentTimeMillis()) {
            available = stream.available();
            if (available > 0) {
                break;
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            }
        }
        return available;
    }

    /**
     * Splits the request text into lines and validates all of them first. Invalid input shows an
     * error dialog and returns 0. Otherwise each parsed line becomes a QueueItem, the kept items
     * form a Bon on the receipt queue, and the computed total is returned even when no Bon was
     * queued.
     */
    public final double requestSell(final String requestDetails, int bonType, String emailPentruFactura) {


        log("Requesting sell:\n" + requestDetails);
        boolean ordersTotalCalculated = false;
        final Vector<String> lines = MessageSplitter.split(requestDetails);
        final StringBuilder errors = new StringBuilder();

        if (CommandFormatter.validate(lines, errors)) {


            QueueItem queueItem;
            LinkedList<QueueItem> orders = new LinkedList<QueueItem>();
            double calculatedTotal = 0d;

            for (String line : lines) {

                String equalsFixed = CommandFormatter.format(line);

                boolean print = true;

                // Lines that parseCommand returns null for are skipped: they are neither counted
                // nor queued.
                if ((queueItem = ResponseParser
                        .parseCommand(equalsFixed, taxGroup, itemFlags, null)) != null) {

                    if (queueItem.itemType.equals(ItemType.PRODUCT)) {
                        // A product priced 2.50 with quantity 2 adds 5.00 to the computed total.
                        calculatedTotal += (queueItem.Price * queueItem.Quantity);
                    } else if (queueItem.itemType.equals(ItemType.TOTAL)) {
                        // the order barcode line is only considered before the first total
                        if (!ordersTotalCalculated) {
                            AppState.getInstance();
                            if (Validators.correctString(null)) {
                                QueueItem barcodeItem = ResponseParser
                                        .parseCommand("P,1,______,_,__;" + (String) null + ";;;;;",
                                                0, 0, null);
                                orders.add(barcodeItem);
                                AppState.getInstance();
                            }
                        }
                        ordersTotalCalculated = true;//100% sure we have a sub total


                    } else if (queueItem.itemType.equals(ItemType.ADAOS)) {
                        // ADAOS and DISCOUNT apply a percentage to the running total in line
                        // order. 10.00 with ADAOS 5 becomes 10.50, and a following DISCOUNT of 10
                        // gives 9.45.
                        calculatedTotal += queueItem.percent / 100.0 * calculatedTotal;
                    } else if (queueItem.itemType.equals(ItemType.DISCOUNT)) {
                        calculatedTotal -= queueItem.percent / 100.0 * calculatedTotal;
                    } else if (queueItem.itemType.equals(ItemType.SERTAR)) {
                        // drawer commands are always printed
                    } else if (queueItem.itemType.equals(ItemType.COMMENTS)) {
                        // Comment lines are queued only when the printCodFiscalEnabled setting is
                        // on.
                        if (!Settings.getInstance().printCodFiscalEnabled) {
                            print = false;
                        }
                    }

                    // print is cleared only for COMMENTS lines, so every other parsed line is
                    // queued.
                    if (print) {
                        orders.add(queueItem);
                    }

                }
            }

            // A Bon is created only when at least one item was kept, and only then does bonCount
            // increase.
            if (orders.size() > 0) {
                Bon bon;
                bon = new Bon(orders, bonType, emailPentruFactura);
                bon.setSource(requestDetails);
                receiptQueue.add(bon);
                bonCount++;
            }

            return calculatedTotal;
        } else {
            // The dialog shows every validation error collected for the request.
            LoggerFactory$1.errorDialog(AppConstants.mainFrame, errors.toString(), Messages.eroare);
            return 0.0d;
        }
    }
}
