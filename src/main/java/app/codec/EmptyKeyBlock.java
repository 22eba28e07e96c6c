/*
 * Passes its bytes to ByteBlock and supplies default bytes through Codec.toBytes.
 */
package app.codec;

final class EmptyKeyBlock extends ByteBlock {
    EmptyKeyBlock(byte bytes[]) {
        super(bytes);
    }

    @Override
    protected final byte[] getDefaultBytes() {
        return Codec.toBytes("");
    }
}
