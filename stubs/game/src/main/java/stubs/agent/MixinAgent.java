// Stand-in for Fabric Loader's Mixin bootstrap (not served by any registry): the -javaagent weaving the mods' mixins.
package stubs.agent;

import com.google.gson.*;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.InputStreamReader;
import java.lang.instrument.*;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.*;
import net.fabricmc.loader.impl.Mod;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {
    private static final Map<String, JsonObject> CONFIGS = new LinkedHashMap<>();
    private static final Set<String> TARGETS = new HashSet<>();
    private static final Map<String, List<ClassNode>> ENUM_TARGETS = new HashMap<>();
    private static IMixinTransformer transformer;
    private static boolean configsAdded;

    public static void premain(String args, Instrumentation inst) throws Exception {
        for (Mod mod : Mod.all()) {
            for (String name : mod.mixinConfigs()) {
                try (var in = new InputStreamReader(AgentService.CL.getResourceAsStream(name), StandardCharsets.UTF_8)) {
                    JsonObject config = JsonParser.parseReader(in).getAsJsonObject();
                    CONFIGS.put(name, config);
                    for (String list : List.of("mixins", "client", "server")) {
                        if (!(config.get(list) instanceof JsonArray mixins)) continue;
                        for (var it = mixins.iterator(); it.hasNext(); ) {
                            if (scan(config.get("package").getAsString() + "." + it.next().getAsString())) it.remove();
                        }
                    }
                }
            }
        }
        MixinBootstrap.init();
        transformer = AgentService.transformerFactory.createTransformer();
        MixinExtrasBootstrap.init();
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // Mixins are woven here by a java agent transformer, whereas Fabric Loader applies them
        // inside its own Knot class loader as classes are defined.
        inst.addTransformer(new MixinAgent());
    }

    private static boolean scan(String mixin) throws Exception {
        ClassNode node = new ClassNode();
        new ClassReader(AgentService.classBytes(mixin)).accept(node, 0);
        List<String> targets = new ArrayList<>();
        for (AnnotationNode a : node.invisibleAnnotations) {
            if (!a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
            for (int i = 1; i < a.values.size(); i += 2) {
                if (!List.of("value", "targets").contains(a.values.get(i - 1))) continue;
                for (Object value : (List<?>) a.values.get(i)) {
                    targets.add(value instanceof Type type ? type.getInternalName() : ((String) value).replace('.', '/'));
                }
            }
        }
        if ((node.access & Opcodes.ACC_ENUM) == 0) {
            TARGETS.addAll(targets);
            return targets.stream().noneMatch(t -> AgentService.CL.getResource(t + ".class") != null);
        }
        // Mixins declared on enums are not handed to Mixin here; their target enums get constants
        // from EnumMixins instead.
        targets.forEach(t -> ENUM_TARGETS.computeIfAbsent(t, k -> new ArrayList<>()).add(node));
        return true;
    }

    private static synchronized void addConfigs() {
        if (configsAdded) return;
        configsAdded = true;
        CONFIGS.forEach((name, config) -> {
            JsonArray list = config.get("mixins") instanceof JsonArray mixins ? mixins : new JsonArray();
            if (config.get(Mod.side()) instanceof JsonArray sided) list.addAll(sided);
            config.remove("client");
            config.remove("server");
            config.add("mixins", list);
            AgentService.CONFIGS.put(name, config.toString().getBytes(StandardCharsets.UTF_8));
            Mixins.addConfiguration(name);
        });
    }

    @Override
    public byte[] transform(ClassLoader loader, String internalName, Class<?> redefining, ProtectionDomain pd, byte[] bytes) {
        if (loader == null || internalName == null || redefining != null) return null;
        String name = internalName.replace('/', '.');
        try {
            byte[] out = bytes;
            if (ENUM_TARGETS.containsKey(internalName)) out = EnumMixins.addConstants(out, ENUM_TARGETS.get(internalName));
            if (TARGETS.contains(internalName)) {
                addConfigs();
                out = transformer.transformClassBytes(name, name, out);
            }
            return out == bytes ? null : out;
        } catch (Throwable t) {
            System.err.println("[stubs-agent] transforming " + name + " failed:");
            t.printStackTrace();
            return null;
        }
    }
}
