package app.flight.main.support;

import com.media.sdk.callback.ViewEventListener;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.macrochip.sdk.LGDataUtils;

import java.util.Arrays;

/**
 * Turns one drone frame, as DroneApplication splits them, into one event for the receiver; the
 * event's data is the frame's payload. Frames whose checksum does not match are dropped.
 */
public class PacketParser {

    /**
     * HackFly: 'X' word len payload xor(word..payload). Words 8B→3001, 8C→3002, 9C→3003, 9B→3006,
     * 84 (waypoint ack, payload[0] = index of the point)→3004, 9A (flight-limit ack)→3005.
     * 9E (the settings read back, the answer to an all-zero limits frame) fills PlayInfo.firmwareVer.
     */
    public static void parseHack(ViewEventListener receiver, byte[] frame) {
        int len = frame[2] & 0xFF;
        byte xor = 0;
        for (int i = 1; i < 3 + len; i++) {
            xor ^= frame[i];
        }
        if (xor != frame[3 + len]) return;
        int type;
        switch (frame[1] & 0xFF) {
            case 0x8B: type = 3001; break;
            case 0x8C: type = 3002; break;
            case 0x9C: type = 3003; break;
            case 0x9B: type = 3006; break;
            case 0x84: type = 3004; break;
            case 0x9A: type = 3005; break;
            case 0x9E:
                PlayInfo.firmwareVer = LGDataUtils.convertSjGetSetting(Arrays.copyOfRange(frame, 3, 3 + len)).getUavVersionStr();
                return;
            default: return;
        }
        receiver.onDeviceEvent(type, Arrays.copyOfRange(frame, 3, 3 + len));
    }

    /**
     * Vison: FF FE len cmd payload xor(len..payload), len counting cmd to xor. Commands 00→5000,
     * 01 (remote shutter: 1 photo, 2 start video, 3 stop video)→5001, 02→5002,
     * 86 (waypoint ack, payload[0] = index of the point)→3004, 83 (flight-limit ack)→3005.
     */
    public static void parseVison(ViewEventListener receiver, byte[] frame) {
        int end = frame.length - 1;
        byte xor = 0;
        for (int i = 2; i < end; i++) {
            xor ^= frame[i];
        }
        if (xor != frame[end]) return;
        int type;
        switch (frame[3] & 0xFF) {
            case 0x00: type = 5000; break;
            case 0x01: type = 5001; break;
            case 0x02: type = 5002; break;
            case 0x86: type = 3004; break;
            case 0x83: type = 3005; break;
            default: return;
        }
        receiver.onDeviceEvent(type, Arrays.copyOfRange(frame, 4, end));
    }

    /**
     * Secondary channel: FF 'S' 'T' cmd payload. Commands 39 (compass calibration step)→4039,
     * 38 (calibration result, 1 = done)→4038.
     */
    public static void parseSj(ViewEventListener receiver, byte[] frame) {
        int type;
        switch (frame[3] & 0xFF) {
            case 0x39: type = 4039; break;
            case 0x38: type = 4038; break;
            default: return;
        }
        receiver.onDeviceEvent(type, Arrays.copyOfRange(frame, 4, frame.length));
    }
}
