// Stand-in for Minecraft's ByteBufCodecs: stream codecs for plain values and collections.
package net.minecraft.network.codec;

import java.util.Collection;
import java.util.function.IntFunction;
import net.minecraft.network.RegistryFriendlyByteBuf;

public interface ByteBufCodecs {
	StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(RegistryFriendlyByteBuf::writeVarInt, RegistryFriendlyByteBuf::readVarInt);
	StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL = StreamCodec.of(RegistryFriendlyByteBuf::writeBoolean, RegistryFriendlyByteBuf::readBoolean);

	static StreamCodec<RegistryFriendlyByteBuf, String> stringUtf8(int maxLength) {
		// Only encoding checks maxLength here, throwing IllegalArgumentException, while Minecraft
		// checks on both encode and decode.
		return StreamCodec.of((b, s) -> {
			if (s.length() > maxLength) throw new IllegalArgumentException("String longer than " + maxLength);
			b.writeUtf(s);
		}, RegistryFriendlyByteBuf::readUtf);
	}

	/** The size, then each element. */
	static <B extends RegistryFriendlyByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> element) {
		return StreamCodec.of((buf, values) -> {
			buf.writeVarInt(values.size());
			values.forEach(value -> element.encode(buf, value));
		}, buf -> {
			int size = buf.readVarInt();
			C values = factory.apply(size);
			while (values.size() < size) values.add(element.decode(buf));
			return values;
		});
	}
}
