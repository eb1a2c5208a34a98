/*
 * Holds either an HTTP status and text body or, through the no-arg constructor, ten int slots,
 * with responseCode reused as a bitmask of the slots that are set.
 */
package app.net.http;

import java.io.Serializable;

public final class HttpResponse {
    public int responseCode;
    public final Serializable body;
    public HttpResponse (int responseCode, String body) {
        this.responseCode = responseCode;
        this.body = body;
    }

    public HttpResponse() {
        this.body = new int[10];
    }

    public int getValueOrDefault() {
        // After setValueAt(7, 42), bit 0x80 is set and 42 is returned; before that call, 65535 is
        // returned.
        return (this.responseCode & 0x80) != 0 ? ((int[])this.body)[7] : 65535;
    }

    public void setValueAt(int index, int value) {
        if (index < 0) return;
        int[] values = (int[])this.body;
        if (index >= values.length) return;
        this.responseCode = 1 << index | this.responseCode;
        values[index] = value;
    }
}
