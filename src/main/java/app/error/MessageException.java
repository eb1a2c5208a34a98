/*
 * Exception that only passes its message on to BaseException.
 */
package app.error;

import core.BaseException;

public final class MessageException extends BaseException {
    public MessageException(String s) {
        super(s);
    }
}
