// Stand-in for Minecraft's ArgumentTypeInfos (not served by any registry).
package net.minecraft.commands.synchronization;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ArgumentTypeInfos {
    private static final Map<Class<?>, ArgumentTypeInfo<?, ?>> BY_CLASS = new HashMap<>();

    static {
        // This stub registers only the brigadier bool type, while the game registers all of its
        // argument types here.
        register(Identifier.fromNamespaceAndPath("brigadier", "bool"), BoolArgumentType.class,
                SingletonArgumentInfo.contextFree(BoolArgumentType::bool));
    }

    public static <A extends ArgumentType<?>, T extends ArgumentTypeInfo.Template<A>> ArgumentTypeInfo<A, T> register(
            Identifier id, Class<? extends A> clazz, ArgumentTypeInfo<A, T> info) {
        BY_CLASS.put(clazz, info);
        return Registry.register(BuiltInRegistries.COMMAND_ARGUMENT_TYPE, id, info);
    }

    @SuppressWarnings("unchecked")
    public static <A extends ArgumentType<?>> ArgumentTypeInfo<A, ?> byClass(A argument) {
        ArgumentTypeInfo<A, ?> info = (ArgumentTypeInfo<A, ?>) BY_CLASS.get(argument.getClass());
        if (info == null) {
            throw new IllegalArgumentException("Unrecognized argument type " + argument.getClass());
        }
        return info;
    }
}
