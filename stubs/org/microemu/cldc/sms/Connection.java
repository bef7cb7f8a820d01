/*
 * Stand-in for the SMS billing gateway: MicroEmulator opens "sms://..." through this class.
 * There is no gateway here, so it answers unpaid: every send fails and nothing is charged.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        return new TextMessage() {
            private String text;

            public String getAddress() {
                return address;
            }

            public void setPayloadText(String payload) {
                text = payload;
            }

            public String getPayloadText() {
                return text;
            }
        };
    }

    public void send(Message message) throws IOException {
        throw new IOException("no billing gateway: message to " + message.getAddress() + " not sent");
    }

    public void close() {
    }
}
