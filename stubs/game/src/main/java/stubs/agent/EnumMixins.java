// Stand-in for the enum-mixin support of Fabric's Mixin (not served by any registry): appends enum mixins' constants.
package stubs.agent;

import java.util.*;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;

final class EnumMixins implements Opcodes {
    static byte[] addConstants(byte[] bytes, List<ClassNode> mixins) {
        ClassNode target = new ClassNode();
        new ClassReader(bytes).accept(target, 0);
        String owner = target.name, desc = "L" + owner + ";", array = "[" + desc;
        int first = (int) target.fields.stream().filter(f -> (f.access & ACC_ENUM) != 0).count(), ordinal = first;
        InsnList code = new InsnList();
        List<String> names = new ArrayList<>();
        for (ClassNode mixin : mixins) {
            for (AbstractInsnNode insn : clinit(mixin).instructions) {
                if (insn.getOpcode() != NEW || !((TypeInsnNode) insn).desc.equals(mixin.name)) continue;
                AbstractInsnNode ldc = next(next(insn)), arg = next(next(ldc));
                String name = (String) ((LdcInsnNode) ldc).cst;
                code.add(new TypeInsnNode(NEW, owner));
                code.add(new InsnNode(DUP));
                code.add(new LdcInsnNode(name));
                code.add(new LdcInsnNode(ordinal++));
                for (; arg.getOpcode() != INVOKESPECIAL; arg = next(arg)) code.add(arg.clone(Map.of()));
                code.add(new MethodInsnNode(INVOKESPECIAL, owner, "<init>", ((MethodInsnNode) arg).desc));
                code.add(new FieldInsnNode(PUTSTATIC, owner, name, desc));
                target.fields.add(new FieldNode(ACC_PUBLIC | ACC_STATIC | ACC_FINAL | ACC_ENUM, name, desc, null, null));
                names.add(name);
            }
        }
        code.add(new FieldInsnNode(GETSTATIC, owner, "$VALUES", array));
        code.add(new LdcInsnNode(ordinal));
        code.add(new MethodInsnNode(INVOKESTATIC, "java/util/Arrays", "copyOf", "([Ljava/lang/Object;I)[Ljava/lang/Object;"));
        code.add(new TypeInsnNode(CHECKCAST, array));
        for (int i = 0; i < names.size(); i++) {
            code.add(new InsnNode(DUP));
            code.add(new LdcInsnNode(first + i));
            code.add(new FieldInsnNode(GETSTATIC, owner, names.get(i), desc));
            code.add(new InsnNode(AASTORE));
        }
        code.add(new FieldInsnNode(PUTSTATIC, owner, "$VALUES", array));
        InsnList clinit = clinit(target).instructions;
        for (AbstractInsnNode insn : clinit) {
            if (insn.getOpcode() == PUTSTATIC && ((FieldInsnNode) insn).name.equals("$VALUES")) {
                clinit.insert(insn, code);
                break;
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        target.accept(writer);
        return writer.toByteArray();
    }

    private static MethodNode clinit(ClassNode node) {
        return node.methods.stream().filter(m -> m.name.equals("<clinit>")).findFirst().orElseThrow();
    }

    private static AbstractInsnNode next(AbstractInsnNode insn) {
        do insn = insn.getNext(); while (insn.getOpcode() < 0);
        return insn;
    }
}
