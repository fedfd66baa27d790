// Plain stand-in for Minecraft 1.20.1 (host); see README.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;

/**
 * Packet codec over a netty ByteBuf: VarInts in 7-bit groups (at most 5 bytes), UTF-8 strings and
 * byte arrays as VarInt length + bytes, enums as VarInt ordinal, BlockPos as one packed long,
 * UUID as two longs. Encoding errors throw IllegalArgumentException, decoding errors
 * {@link DecodeException}.
 */
public class FriendlyByteBuf {
    /**
     * Wraps a netty buffer rather than extending ByteBuf like the host class, so unwritten ByteBuf
     * methods are missing.
     */
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    /** Thrown when incoming bytes break a limit or the format. */
    public static class DecodeException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public DecodeException(String message) { super(message); }
    }

    public int readableBytes() { return buf.readableBytes(); }

    public FriendlyByteBuf writeByte(int v) { buf.writeByte(v); return this; }

    public byte readByte() { return buf.readByte(); }

    public short readUnsignedByte() { return buf.readUnsignedByte(); }

    public FriendlyByteBuf writeBoolean(boolean v) { buf.writeBoolean(v); return this; }

    public boolean readBoolean() { return buf.readBoolean(); }

    public FriendlyByteBuf writeInt(int v) { buf.writeInt(v); return this; }

    public int readInt() { return buf.readInt(); }

    public FriendlyByteBuf writeFloat(float v) { buf.writeFloat(v); return this; }

    public float readFloat() { return buf.readFloat(); }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            buf.writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        buf.writeByte(v);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int v = 0;
        for (int i = 0; i < 5; i++) {
            byte b = buf.readByte();
            v |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return v;
        }
        throw new DecodeException("VarInt too big");
    }

    /** writeUtf(s, maxChars): fails past maxChars chars or maxChars*3 UTF-8 bytes. */
    public FriendlyByteBuf m_130072_(String s, int max) {
        // Too long strings fail with IllegalArgumentException here; the host throws netty's
        // EncoderException.
        if (s.length() > max)
            throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > max * 3)
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + max * 3 + ")");
        m_130130_(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    /** readUtf(maxChars) */
    public String m_130136_(int max) {
        int len = m_130242_();
        // The host throws netty's DecoderException for these limits, not DecodeException.
        if (len > max * 3)
            throw new DecodeException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + max * 3 + ")");
        if (len < 0) throw new DecodeException("The received encoded string buffer length is less than zero! Weird string!");
        // No such check in the host; there a length past the buffer end fails with an index
        // exception.
        if (len > buf.readableBytes()) throw new DecodeException("String length " + len + " past the end of the buffer");
        byte[] bytes = new byte[len];
        buf.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > max)
            throw new DecodeException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        return s;
    }

    /** writeByteArray */
    public FriendlyByteBuf m_130087_(byte[] a) {
        m_130130_(a.length);
        buf.writeBytes(a);
        return this;
    }

    /** readByteArray(maxLength) */
    public byte[] m_130101_(int max) {
        int len = m_130242_();
        // The host throws DecoderException here and lacks the negative and end-of-buffer checks.
        if (len > max) throw new DecodeException("ByteArray with size " + len + " is bigger than allowed " + max);
        if (len < 0 || len > buf.readableBytes()) throw new DecodeException("ByteArray size " + len + " does not fit the buffer");
        byte[] a = new byte[len];
        buf.readBytes(a);
        return a;
    }

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> e) { return m_130130_(e.ordinal()); }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        T[] values = type.getEnumConstants();
        int i = m_130242_();
        // The host indexes the constants directly, so a bad ordinal gives
        // ArrayIndexOutOfBoundsException there.
        if (i < 0 || i >= values.length) throw new DecodeException("No " + type.getSimpleName() + " with ordinal " + i);
        return values[i];
    }

    /** writeBlockPos: x 26 bits, z 26 bits, y 12 bits in one long. */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        buf.writeLong(((long) pos.m_123341_() & 0x3FFFFFFL) << 38
                | ((long) pos.m_123343_() & 0x3FFFFFFL) << 12
                | (long) pos.m_123342_() & 0xFFFL);
        return this;
    }

    /** readBlockPos */
    public BlockPos m_130135_() {
        long p = buf.readLong();
        return new BlockPos((int) (p >> 38), (int) (p << 52 >> 52), (int) (p << 26 >> 38));
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID id) {
        buf.writeLong(id.getMostSignificantBits());
        buf.writeLong(id.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() { return new UUID(buf.readLong(), buf.readLong()); }
}
