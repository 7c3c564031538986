// Stand-in replacement for the OkSocket library (com.xuhao.android.libsocket.sdk), written for this project from the app's calls.
package com.xuhao.android.libsocket.sdk;

import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Immutable connection settings; changed by copying them into a Builder and building a new set.
 */
public class OkSocketOptions {
    private int readPackageBytes = 1024;
    private int writePackageBytes = 1024;
    private long pulseFrequency = 5000;
    /**
     * This field and writeByteOrder are stored and copied, but this stub gives them no getter,
     * unlike OkSocketOptions itself.
     */
    private int pulseFeedLoseTimes = 5;
    private ByteOrder readByteOrder = ByteOrder.BIG_ENDIAN;
    private ByteOrder writeByteOrder = ByteOrder.BIG_ENDIAN;
    /** Default framing: a 4-byte header holding the body length. */
    private IHeaderProtocol headerProtocol = new IHeaderProtocol() {
        @Override
        public int getHeaderLength() {
            return 4;
        }

        @Override
        public int getBodyLength(byte[] header, ByteOrder byteOrder) {
            return ByteBuffer.wrap(header).order(byteOrder).getInt();
        }
    };

    private OkSocketOptions() {
    }

    public static OkSocketOptions getDefault() {
        return new OkSocketOptions();
    }

    public int getReadPackageBytes() {
        return readPackageBytes;
    }

    public int getWritePackageBytes() {
        return writePackageBytes;
    }

    public long getPulseFrequency() {
        return pulseFrequency;
    }

    public ByteOrder getReadByteOrder() {
        return readByteOrder;
    }

    public IHeaderProtocol getHeaderProtocol() {
        return headerProtocol;
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder(OkSocketOptions from) {
            options.readPackageBytes = from.readPackageBytes;
            options.writePackageBytes = from.writePackageBytes;
            options.pulseFrequency = from.pulseFrequency;
            options.pulseFeedLoseTimes = from.pulseFeedLoseTimes;
            options.readByteOrder = from.readByteOrder;
            options.writeByteOrder = from.writeByteOrder;
            options.headerProtocol = from.headerProtocol;
        }

        public Builder setReadPackageBytes(int bytes) {
            options.readPackageBytes = bytes;
            return this;
        }

        public Builder setWritePackageBytes(int bytes) {
            options.writePackageBytes = bytes;
            return this;
        }

        public Builder setPulseFrequency(long millis) {
            options.pulseFrequency = millis;
            return this;
        }

        public Builder setPulseFeedLoseTimes(int times) {
            options.pulseFeedLoseTimes = times;
            return this;
        }

        public Builder setReadByteOrder(ByteOrder order) {
            options.readByteOrder = order;
            return this;
        }

        public Builder setWriteByteOrder(ByteOrder order) {
            options.writeByteOrder = order;
            return this;
        }

        public Builder setHeaderProtocol(IHeaderProtocol protocol) {
            options.headerProtocol = protocol;
            return this;
        }

        public OkSocketOptions build() {
            return new Builder(options).options;
        }
    }
}
