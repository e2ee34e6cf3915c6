// Stand-in for Minecraft's RegistryFriendlyByteBuf: a growable byte buffer, written at the end and read from a read index.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class RegistryFriendlyByteBuf {
	private byte[] data = new byte[32];
	private int writer, reader;

	public RegistryFriendlyByteBuf writeByte(int value) {
		if (writer == data.length) data = Arrays.copyOf(data, writer * 2);
		data[writer++] = (byte) value;
		return this;
	}

	public byte readByte() {
		if (reader >= writer) throw new IndexOutOfBoundsException("Read past the end of the buffer");
		return data[reader++];
	}

	public RegistryFriendlyByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }
	public boolean readBoolean() { return readByte() != 0; }

	/** Seven bits a byte, the high bit set while more follow. */
	public RegistryFriendlyByteBuf writeVarInt(int value) {
		for (; (value & ~127) != 0; value >>>= 7) writeByte(value & 127 | 128);
		return writeByte(value);
	}

	public int readVarInt() {
		int value = 0;
		// There is no five-byte limit here, unlike Minecraft, which throws on a longer VarInt.
		for (int shift = 0, b = 128; b < 0 || b > 127; shift += 7) value |= ((b = readByte()) & 127) << shift;
		return value;
	}

	public RegistryFriendlyByteBuf writeUtf(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		for (byte b : bytes) writeByte(b);
		return this;
	}

	public String readUtf() {
		byte[] bytes = new byte[readVarInt()];
		for (int i = 0; i < bytes.length; i++) bytes[i] = readByte();
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
