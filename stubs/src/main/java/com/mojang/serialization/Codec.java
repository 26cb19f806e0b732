// Stand-in for DataFixerUpper's Codec: a value to and from a plain Java object (String, Integer, Map).
package com.mojang.serialization;

import java.util.Map;

public interface Codec<A> {
    Codec<String> STRING = of(String.class);
    Codec<Integer> INT = of(Integer.class);

    Object encode(A value);

    A decode(Object value);

    private static <A> Codec<A> of(Class<A> type) {
        return new Codec<>() {
            public Object encode(A value) { return value; }
            public A decode(Object value) { return type.cast(value); }
        };
    }

    /** A field of a map that may be missing: then the default is taken. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            public void encode(A value, Map<String, Object> map) { map.put(name, codec.encode(value)); }
            public A decode(Map<String, Object> map) {
                Object v = map.get(name);
                return v == null ? defaultValue : codec.decode(v);
            }
        };
    }
}
