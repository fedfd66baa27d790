// Plain stand-in for Minecraft 1.20.1 (host); see README.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Binary NBT in GZIP: a root compound written as type byte, empty name, payload; big-endian
 * numbers, strings as DataOutput.writeUTF. The stream passed in is closed, as in the host.
 */
public final class NbtIo {
    /**
     * Offers only GZIP compound reading and writing on streams and files; the host class also
     * reads and writes uncompressed data.
     */
    private static final int MAX_DEPTH = 512;

    private NbtIo() {}

    /** readCompressed(InputStream) */
    public static CompoundTag m_128939_(InputStream in) throws IOException {
        try (in; DataInputStream d = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))) {
            byte id = d.readByte();
            if (id != 10) throw new IOException("Root tag must be a compound, got type " + id);
            d.readUTF();
            return (CompoundTag) read(d, id, 0);
        }
    }

    /** readCompressed(File) */
    public static CompoundTag m_128937_(File file) throws IOException {
        return m_128939_(new FileInputStream(file));
    }

    /** writeCompressed(CompoundTag, OutputStream) */
    public static void m_128947_(CompoundTag tag, OutputStream out) throws IOException {
        try (out; DataOutputStream d = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)))) {
            d.writeByte(10);
            d.writeUTF("");
            write(d, tag);
        }
    }

    /** writeCompressed(CompoundTag, File) */
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        m_128947_(tag, new FileOutputStream(file));
    }

    private static int length(DataInput in) throws IOException {
        int n = in.readInt();
        // The host has no such check; a negative array length there ends in
        // NegativeArraySizeException instead.
        if (n < 0) throw new IOException("Negative length " + n);
        return n;
    }

    private static Tag read(DataInput in, byte id, int depth) throws IOException {
        // Past this depth the stub throws IOException, where the host throws a RuntimeException;
        // the stub checks every tag, the host only lists and compounds.
        if (depth > MAX_DEPTH) throw new IOException("Tag tree deeper than " + MAX_DEPTH);
        switch (id) {
            case 1: return new ValueTag(id, in.readByte());
            case 2: return new ValueTag(id, in.readShort());
            case 3: return new ValueTag(id, in.readInt());
            case 4: return new ValueTag(id, in.readLong());
            case 5: return new ValueTag(id, in.readFloat());
            case 6: return new ValueTag(id, in.readDouble());
            case 7: {
                byte[] a = new byte[length(in)];
                in.readFully(a);
                return new ValueTag(id, a);
            }
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                byte type = in.readByte();
                int n = length(in);
                // The host throws a RuntimeException for this case, not IOException.
                if (type == 0 && n > 0) throw new IOException("Missing element type for list of " + n);
                ListTag l = new ListTag();
                for (int i = 0; i < n; i++) l.add(read(in, type, depth + 1));
                return l;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    c.m_128365_(key, read(in, t, depth + 1));
                }
                return c;
            }
            case 11: {
                int[] a = new int[length(in)];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new ValueTag(id, a);
            }
            case 12: {
                long[] a = new long[length(in)];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new ValueTag(id, a);
            }
            default: throw new IOException("Unknown tag type " + id);
        }
    }

    private static void write(DataOutput out, Tag tag) throws IOException {
        if (tag instanceof StringTag s) {
            out.writeUTF(s.value());
        } else if (tag instanceof ListTag l) {
            out.writeByte(l.isEmpty() ? 0 : l.elementType());
            out.writeInt(l.size());
            for (Tag t : l) write(out, t);
        } else if (tag instanceof CompoundTag c) {
            for (String key : c.m_128431_()) {
                Tag t = c.get(key);
                out.writeByte(t.m_7060_());
                out.writeUTF(key);
                write(out, t);
            }
            out.writeByte(0);
        } else if (tag instanceof ValueTag v) {
            Object o = v.value;
            switch (v.id) {
                case 1: out.writeByte((Byte) o); break;
                case 2: out.writeShort((Short) o); break;
                case 3: out.writeInt((Integer) o); break;
                case 4: out.writeLong((Long) o); break;
                case 5: out.writeFloat((Float) o); break;
                case 6: out.writeDouble((Double) o); break;
                case 7: { byte[] a = (byte[]) o; out.writeInt(a.length); out.write(a); break; }
                case 11: { int[] a = (int[]) o; out.writeInt(a.length); for (int x : a) out.writeInt(x); break; }
                case 12: { long[] a = (long[]) o; out.writeInt(a.length); for (long x : a) out.writeLong(x); break; }
                default: throw new IOException("Unknown tag type " + v.id);
            }
        } else {
            throw new IOException("Unsupported tag " + tag.getClass().getName());
        }
    }
}
