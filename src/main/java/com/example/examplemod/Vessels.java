/*
 * Keeps a fixed, insertion-ordered table of the playable vessels, keyed by id, each with its base
 * energy. maxEnergy looks a vessel up and adds a per-finger bonus for one id.
 */
package com.example.examplemod;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Vessels
{
    public record Vessel(String id, String name, int baseEnergy) {}

    /**
     * LinkedHashMap keeps the registration order below when iterating. The map stays public and
     * can be changed.
     */
    public static final Map<String, Vessel> ALL = new LinkedHashMap<>();
    static
    {
        add("sukuna", "Itadori / Sukuna", 100);
        add("gojo", "Satoru Gojo", 400);
        add("megumi", "Megumi Fushiguro", 200);
        add("nanami", "Kento Nanami", 150);
        add("todo", "Aoi Todo", 150);
        add("yuta", "Yuta Okkotsu", 500);
        add("maki", "Maki Zenin", 0);
        add("toji", "Toji Fushiguro", 0);
        add("nobara", "Nobara Kugisaki", 150);
        add("panda", "Panda", 150);
        add("choso", "Choso", 250);
        add("geto", "Suguru Geto", 300);
    }

    private static void add(String id, String name, int e)
    {
        ALL.put(id, new Vessel(id, name, e));
    }

    public static int maxEnergy(String id, int fingers)
    {
        Vessel v = ALL.get(id);
        // An unknown id gives 0 rather than failing.
        if (v == null) return 0;
        int max = v.baseEnergy();
        // Only this id gains energy from fingers. For example, 10 fingers give 100 + 10 × 25 =
        // 350.
        if (id.equals("sukuna")) max += fingers * 25;
        return max;
    }
}
