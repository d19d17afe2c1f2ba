/*
 * Device-side storage that the security code depends on: named byte files, a device id, a serial
 * counter, the certificate Validity and a log sink.
 */
package com.fenbeno.client;

import java.io.IOException;

public interface SecureStore {

    public String getDeviceId();

    public long nextSerial();

    public void writeFile(String name, byte[] data) throws IOException;

    public byte[] readFile(String name) throws IOException;

    public void deleteFile(String string);

    public void setCertificateValidity(final Validity validity);

    public Validity getCertificateValidity();

    public void log(String string);

}
