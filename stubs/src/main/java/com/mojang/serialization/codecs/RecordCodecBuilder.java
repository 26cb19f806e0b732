// Stand-in for DataFixerUpper's RecordCodecBuilder: one field of a record with its getter; groups of four.
package com.mojang.serialization.codecs;

import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    private void encode(O value, Map<String, Object> map) { codec.encode(getter.apply(value), map); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    /**
     * Only a group of exactly four fields exists here; DataFixerUpper's Instance offers group for
     * one up to sixteen fields.
     */
    public static final class Instance<O> {
        public <F1, F2, F3, F4> P4<O, F1, F2, F3, F4> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }
    }

    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    public record P4<O, F1, F2, F3, F4>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
            RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4) {
        public MapCodec<O> apply(Instance<O> instance, Function4<F1, F2, F3, F4, O> constructor) {
            return new MapCodec<>() {
                public void encode(O value, Map<String, Object> map) {
                    f1.encode(value, map); f2.encode(value, map); f3.encode(value, map); f4.encode(value, map);
                }
                // Decodes straight to the value with no DataResult, so a failing field throws
                // instead of reporting an error as DataFixerUpper does.
                public O decode(Map<String, Object> map) {
                    return constructor.apply(f1.codec.decode(map), f2.codec.decode(map),
                            f3.codec.decode(map), f4.codec.decode(map));
                }
            };
        }
    }
}
