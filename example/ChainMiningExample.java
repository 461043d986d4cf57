// The host's part, played through the stand-ins in stubs/: loads the mod, builds a small world,
// presses keys and breaks blocks the way Minecraft and Forge do, and prints what came back.
import com.example.chainmining.ChainMining;
import com.example.chainmining.config.ChainMiningConfig;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Drives the mod through one shared world from main in a fixed order, so each step relies on the
 * mode, key and collect state and the blocks left by the steps before it.
 */
public class ChainMiningExample {
    /**
     * The one level and player used by every step; main also hands both to Minecraft.getInstance()
     * so the client side reads the same world.
     */
    private static final ServerLevel LEVEL = new ServerLevel();
    private static final ServerPlayer PLAYER = new ServerPlayer(LEVEL);
    /**
     * Every position ever filled, in placement order; being a set, refilling a position (the vein
     * over stone, or the vein put back) adds no duplicate. breakAt walks it to see which blocks
     * vanished.
     */
    private static final Set<BlockPos> PLACED = new LinkedHashSet<>();

    public static void main(String[] args) {
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        // Constructing the mod with the context registers its config and listeners; the key event
        // is posted only after this, or the mod's key listener would not yet be on the bus.
        new ChainMining(context);
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        RegisterKeyMappingsEvent.BUS.post(keys);
        // Compares by identity, so "true" means the very SPEC object was registered as the COMMON
        // config.
        System.out.println("Loaded: COMMON config registered " + (context.getConfig(ModConfig.Type.COMMON) == ChainMiningConfig.SPEC)
                + ", keys " + keys.getMappings().stream().map(KeyMapping::getName).toList());

        // An iron vein in stone, with a deepslate iron ore joined to it; a log, leaves and a chest
        // beside it. Two more stone blocks far off for the cube and the staircase.
        fill(Blocks.STONE, -3, -3, -3, 3, 3, 3);
        // Placed after the stone fill so the ores overwrite stone at those positions.
        placeVein();
        place(new BlockPos(-3, 4, 0), Blocks.OAK_LOG);
        place(new BlockPos(-2, 4, 0), Blocks.OAK_LEAVES);
        place(new BlockPos(3, 4, 0), Blocks.CHEST);
        // A 7x7x7 stone cube centred on (23, 0, 0), so the 3x3 break there finds all 27 positions
        // filled with stone.
        fill(Blocks.STONE, 20, -3, -3, 26, 3, 3);
        // Columns x 40 to 57 and y -20 to 3 leave room for the staircase from (40, 0, 0): sixteen
        // steps, each one further east and one lower, the last at x 55 with its three blocks at y
        // -15 to -13.
        fill(Blocks.STONE, 40, -20, -1, 57, 3, 1);
        // Slot 0 is the held slot the mod reads the tool from; breakAt counts the inventory only
        // from slot 1, so the pickaxe never shows in the totals.
        PLAYER.getInventory().setItem(0, new ItemStack(Items.IRON_PICKAXE));
        // A yaw of -90 degrees faces east (+x), which sets the staircase direction printed later.
        PLAYER.setYRot(-90.0F);
        Minecraft.getInstance().player = PLAYER;
        Minecraft.getInstance().level = LEVEL;

        System.out.println("\nM three times, then V held:");
        // If the client starts in 3x3, each press steps to the next mode, through Staircase Down
        // and Staircase Up to Cluster, which the later headings rely on.
        for (int i = 0; i < 3; i++) {
            press(InputConstants.KEY_M);
        }
        // V stays down from here until it is released near the end, so every break in between can
        // chain.
        key(InputConstants.KEY_V, true);
        flags();

        System.out.println("\nPreview on the iron ore at (0, 0, 0):");
        // Posting the event is what lets the mod attach its custom renderer, read back just below.
        RenderHighlightEvent.Block highlight = new RenderHighlightEvent.Block(new BlockHitResult(new BlockPos(0, 0, 0)), new Camera(new Vec3(0, 0, 0)));
        RenderHighlightEvent.Block.BUS.post(highlight);
        MultiBufferSource.BufferSource source = new MultiBufferSource.BufferSource();
        // The two passes, one per boolean, yield two batches; FeaturesTest.preview checks that the
        // first has no depth test and a lower alpha than the second.
        highlight.getCustomRenderer().render(source, new PoseStack(), false, null);
        highlight.getCustomRenderer().render(source, new PoseStack(), true, null);
        for (MultiBufferSource.Batch batch : source.batches) {
            // %08X prints the colour as eight hex digits, the first two being the alpha byte that
            // the preview test compares.
            System.out.printf("  %s colour %08X width %.2f: %d boxes%n", batch.renderType().name(), batch.color(), batch.lineWidth(), batch.boxes().size());
        }

        System.out.println("\nCluster: break the iron ore at (0, 0, 0)");
        // By the cluster test, this should take the four iron ores and the deepslate ore joined to
        // them.
        breakAt(new BlockPos(0, 0, 0));
        System.out.println("Cluster on the leaves, which the denied tags keep out:");
        breakAt(new BlockPos(-2, 4, 0));
        System.out.println("Crouching, break the stone at (0, -2, 0):");
        // Crouching keeps the break to the one block even with V held; shift is cleared straight
        // after so later breaks chain again.
        PLAYER.setShiftKeyDown(true);
        breakAt(new BlockPos(0, -2, 0));
        PLAYER.setShiftKeyDown(false);

        System.out.println("\nM: back to 3x3; break the stone at (23, 0, 0)");
        press(InputConstants.KEY_M);
        breakAt(new BlockPos(23, 0, 0));
        System.out.println("With 3 uses left on the pickaxe, break the stone at (23, 2, 2):");
        // Damage 247 leaves three uses; the wear tests show each block broken costs one, so the
        // chain is cut to the three blocks nearest (23, 2, 2).
        PLAYER.getMainHandItem().setDamageValue(247);
        breakAt(new BlockPos(23, 2, 2));
        // The used-up pickaxe broke; a new one takes its place.
        PLAYER.getInventory().setItem(0, new ItemStack(Items.IRON_PICKAXE));

        System.out.println("\nM: staircase down, facing " + PLAYER.getDirection() + "; break the stone at (40, 0, 0)");
        // From 3x3 the next press picks Staircase Down.
        press(InputConstants.KEY_M);
        breakAt(new BlockPos(40, 0, 0));

        System.out.println("\nI, M twice (cluster), then break the iron ore at (2, 1, 0) again after putting the vein back");
        press(InputConstants.KEY_I);
        press(InputConstants.KEY_M);
        press(InputConstants.KEY_M);
        // The vein was mined in the cluster step, so it is put back before one of its ends is
        // broken.
        placeVein();
        breakAt(new BlockPos(2, 1, 0));
        press(InputConstants.KEY_I);

        System.out.println("\nV released; break the log at (-3, 4, 0):");
        // Releasing V sends the key state false, so the log breaks alone.
        key(InputConstants.KEY_V, false);
        flags();
        breakAt(new BlockPos(-3, 4, 0));
    }

    /**
     * Four iron ores joined face to face from (0, 0, 0) to (2, 1, 0), plus a deepslate ore
     * touching (2, 1, 0) on its z side.
     */
    private static void placeVein() {
        for (BlockPos pos : new BlockPos[] {new BlockPos(0, 0, 0), new BlockPos(1, 0, 0), new BlockPos(1, 1, 0), new BlockPos(2, 1, 0)}) {
            place(pos, Blocks.IRON_ORE);
        }
        place(new BlockPos(2, 1, 1), Blocks.DEEPSLATE_IRON_ORE);
    }

    /**
     * Bounds are inclusive and taken low to high; a reversed pair fills nothing.
     */
    private static void fill(Block block, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    place(new BlockPos(x, y, z), block);
                }
            }
        }
    }

    /**
     * The position is recorded even when already present; the set keeps it once.
     */
    private static void place(BlockPos pos, Block block) {
        LEVEL.setBlockAndUpdate(pos, block.defaultBlockState());
        PLACED.add(pos);
    }

    // As the host's keyboard handler does: the key's state changes, then InputEvent.Key is posted.
    private static void key(int code, boolean down) {
        KeyMapping.set(code, down);
        InputEvent.Key.BUS.post(new InputEvent.Key());
    }

    /**
     * Down then up is one full press; the mod's reply is read back as the player's last chat
     * message.
     */
    private static void press(int code) {
        key(code, true);
        key(code, false);
        Component message = PLAYER.getLastMessage();
        System.out.println("  message " + message.key() + " " + Arrays.toString(message.args()));
    }

    /**
     * Reads the three flags the packet handlers store on the server player; a flag not yet set
     * shows as false or "-".
     */
    private static void flags() {
        System.out.println("  server flags: key " + PLAYER.getPersistentData().getBoolean("veinMiningKeyPressed").orElse(false)
                + ", mode " + PLAYER.getPersistentData().getString("currentMiningMode").orElse("-")
                + ", collect " + PLAYER.getPersistentData().getBoolean("inventoryCollectEnabled").orElse(false));
    }

    private static void breakAt(BlockPos pos) {
        // Snapshot of every recorded position still holding a block, taken before the break so the
        // diff below sees only what this break removed.
        Map<BlockPos, Block> before = new LinkedHashMap<>();
        for (BlockPos placed : PLACED) {
            if (!LEVEL.isEmptyBlock(placed)) {
                before.put(placed, LEVEL.getBlockState(placed).getBlock());
            }
        }
        // New entities are appended to the list, so everything past this count after the break was
        // spawned by it.
        int entities = LEVEL.getEntities().size();
        PLAYER.gameMode.destroyBlock(pos);

        Map<String, Integer> mined = new TreeMap<>();
        before.forEach((placed, block) -> {
            if (LEVEL.isEmptyBlock(placed)) {
                // Counted by registry path, so iron_ore and deepslate_iron_ore show separately.
                mined.merge(BuiltInRegistries.BLOCK.getKey(block).getPath(), 1, Integer::sum);
            }
        });
        Map<String, Integer> ground = new TreeMap<>();
        for (var entity : LEVEL.getEntities().subList(entities, LEVEL.getEntities().size())) {
            // Any spawned entity that is not an item is cast to an experience orb and listed by
            // its value.
            String name = entity instanceof ItemEntity item ? item.getItem().getItem().toString() : "experience " + ((ExperienceOrb) entity).getValue();
            ground.merge(name, 1, Integer::sum);
        }
        Map<String, Integer> inventory = new TreeMap<>();
        // Slots 1 to 35, leaving out slot 0 with the pickaxe.
        for (int slot = 1; slot < 36; slot++) {
            ItemStack stack = PLAYER.getInventory().getItem(slot);
            if (!stack.isEmpty()) {
                inventory.merge(stack.getItem().toString(), stack.getCount(), Integer::sum);
            }
        }
        // Damage is read after the break, and an empty hand stack is reported as the broken
        // pickaxe.
        System.out.println("  mined " + mined + "; on the ground " + ground + "; inventory " + inventory
                + "; pickaxe damage " + PLAYER.getMainHandItem().getDamageValue()
                + (PLAYER.getMainHandItem().isEmpty() ? " (broken)" : ""));
    }
}
