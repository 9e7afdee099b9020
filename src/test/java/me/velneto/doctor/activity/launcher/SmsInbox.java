package me.velneto.doctor.activity.launcher;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test support: reads the SMS codes the backend stand-in prints on the console, as the user does. */
final class SmsInbox {

    /**
     * Null until open runs. codeFor needs open to have run first.
     */
    private static ByteArrayOutputStream console;

    private SmsInbox() {
    }

    /** Starts copying the console, once per JVM. */
    static synchronized void open() {
        // Wrapping a second time would copy every byte into the buffer twice.
        if (console == null) {
            console = new ByteArrayOutputStream();
            // The original stream is kept so output still reaches the real console.
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    // Locks the class, as the synchronized static methods do, so codeFor never
                    // reads a buffer mid-write.
                    synchronized (SmsInbox.class) {
                        console.write(b);
                    }
                }
            }, true, StandardCharsets.UTF_8));
        }
    }

    /** The last code printed for the phone, or null. */
    static synchronized String codeFor(String phone) {
        Matcher m = Pattern.compile("\\[stub\\] SMS to " + phone + ": 验证码 (\\d{6})")
                .matcher(new String(console.toByteArray(), StandardCharsets.UTF_8));
        String code = null;
        // Keeps the last match, so a second request for the same phone yields the newest code.
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** A phone number no other test uses. */
    static String newPhone() {
        // Microseconds mod 10^8, padded to 8 digits. For example, 12345 gives 13900012345, 11
        // digits. Distinct numbers rely on the clock moving between calls.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }
}
