/*
 * A checked exception for wear message encoding and decoding failures, such as an unknown type or
 * name, or a missing class.
 */
package com.dranoria.wear;

/**
 * Message handling exception.
 *
 */
final class MessageException extends Exception {

    MessageException(Exception e) {
        super(e);
    }

    MessageException(String message) {
        super(message);
    }

    MessageException(String message, Exception cause) {
        super(message, cause);
    }


}
