// Stand-in for Minecraft's SingletonArgumentInfo (not served by any registry).
package net.minecraft.commands.synchronization;

import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.ArgumentType;
import java.util.function.Supplier;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.FriendlyByteBuf;

public class SingletonArgumentInfo<A extends ArgumentType<?>> implements ArgumentTypeInfo<A, SingletonArgumentInfo<A>.Template> {
    private final Supplier<A> constructor;
    private final Template template = new Template();

    private SingletonArgumentInfo(Supplier<A> constructor) {
        this.constructor = constructor;
    }

    public static <T extends ArgumentType<?>> SingletonArgumentInfo<T> contextFree(Supplier<T> constructor) {
        return new SingletonArgumentInfo<>(constructor);
    }

    @Override
    public void serializeToNetwork(Template template, FriendlyByteBuf out) {
    }

    @Override
    public Template deserializeFromNetwork(FriendlyByteBuf in) {
        return this.template;
    }

    @Override
    public void serializeToJson(Template template, JsonObject out) {
    }

    @Override
    public Template unpack(A argument) {
        return this.template;
    }

    public final class Template implements ArgumentTypeInfo.Template<A> {
        @Override
        public A instantiate(CommandBuildContext context) {
            return SingletonArgumentInfo.this.constructor.get();
        }

        @Override
        public ArgumentTypeInfo<A, ?> type() {
            return SingletonArgumentInfo.this;
        }
    }
}
