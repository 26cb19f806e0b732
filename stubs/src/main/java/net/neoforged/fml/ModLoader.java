// Stand-in for FML's mod loader: reads each META-INF/neoforge.mods.toml on the class path, constructs the
// @Mod class with that id found beside it with a fresh mod bus, then posts the registration on that bus.
package net.neoforged.fml;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("\\[\\[mods]][^\\[]*?modId\\s*=\\s*\"([^\"]+)\"");

    public static IEventBus load() throws Exception {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // Every mod found shares this one bus, whereas FML gives each mod container its own mod
        // event bus.
        IEventBus modBus = BusBuilder.builder().build();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            String toml;
            try (InputStream in = url.openStream()) { toml = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
            Matcher m = MOD_ID.matcher(toml);
            while (m.find()) {
                Class<?> mod = findMod(url.toURI(), m.group(1), loader);
                if (mod == null) throw new IllegalStateException("No @Mod(\"" + m.group(1) + "\") beside " + url);
                // Only a public constructor taking exactly an IEventBus is tried; FML also accepts
                // constructors taking a ModContainer or Dist, or no arguments.
                mod.getConstructor(IEventBus.class).newInstance(modBus);
                System.out.println("[server] loaded mod " + m.group(1));
            }
        }
        // RegisterEvent is posted only once, with no registry key, whereas NeoForge posts it once
        // for each registry.
        modBus.post(new RegisterEvent());
        return modBus;
    }

    private static Class<?> findMod(URI toml, String id, ClassLoader loader) throws Exception {
        Path root = toml.getScheme().equals("jar")
                ? FileSystems.newFileSystem(Path.of(URI.create(toml.getSchemeSpecificPart().split("!")[0]))).getPath("/")
                : Path.of(toml).getParent().getParent();
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class") && !n.contains("-"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.').replace('\\', '.')).toList();
        }
        for (String name : names) {
            Class<?> c = Class.forName(name, false, loader);
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(id)) return c;
        }
        return null;
    }
}
