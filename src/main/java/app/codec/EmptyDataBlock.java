/*
 * ByteBlock subclass that hands its bytes to the superclass and builds default bytes with
 * Codec.toBytes.
 */
package app.codec;

final class EmptyDataBlock extends ByteBlock {
    EmptyDataBlock(byte bytes[]) {
        super(bytes);
    }

    @Override
    protected final byte[] getDefaultBytes() {
        return Codec.toBytes("");
    }
}
