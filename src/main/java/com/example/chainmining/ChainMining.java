/*
 * Runs on the server to extend a single block break into a multi-block operation chosen by the
 * player's saved mining mode: a 3x3-style area, a staircase, or a flood-filled cluster of matching
 * blocks. onBlockBreak reads the player's persistent flags, gathers candidates through
 * getAffectedBlocks, trims them to the tool's remaining durability, then breaks them in
 * mineBlocks. Every mode filters candidates through the same chain: config suitability,
 * correct-tool rule, then an identical-block or "smart" match built from registry path, tags and
 * hardness. While a player's blocks are being broken, their UUID sits in a shared set so the break
 * events those breaks raise are not vein-mined again.
 */
package com.example.chainmining;

import com.example.chainmining.client.ChainMiningClient;
import com.example.chainmining.config.ChainMiningConfig;
import com.example.chainmining.mining.MiningMode;
import com.example.chainmining.network.NetworkHandler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod(ChainMining.MODID)
public class ChainMining {
    public static final String MODID = "chainmining";
    // Players currently being processed; break events they trigger themselves are ignored
    private final Set<UUID> activeVeinMiningPlayers = ConcurrentHashMap.newKeySet();

    /**
     * Registers the common config and attaches onBlockBreak as the listener for block break
     * events; client-only setup runs only on the client distribution, while the network handler is
     * initialised on both sides.
     */
    public ChainMining(FMLJavaModLoadingContext context) {
        context.registerConfig(ModConfig.Type.COMMON, ChainMiningConfig.SPEC);
        EventBus.create(BlockEvent.BreakEvent.class).addListener(this::onBlockBreak);

        if (FMLEnvironment.dist == Dist.CLIENT) {
            ChainMiningClient.init();
        }

        NetworkHandler.init();
    }

    /**
     * Entry point for every break event. It acts only when the breaker is a server player, the
     * level is a ServerLevel, the player is not already inside mineBlocks, the persistent flag
     * "veinMiningKeyPressed" is true and the player is not crouching. The event itself is never
     * cancelled.
     */
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }

        if (activeVeinMiningPlayers.contains(player.getUUID())) {
            return;
        }

        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        BlockPos pos = event.getPos();
        BlockState originalState = level.getBlockState(pos);
        ItemStack tool = player.getMainHandItem();
        CompoundTag nbt = player.getPersistentData();
        // A missing key and a stored false both give false, so vein mining stays off until the
        // flag has been written as true.
        boolean isVeinMiningActive = nbt.contains("veinMiningKeyPressed")
                && nbt.getBoolean("veinMiningKeyPressed").orElse(false);

        if (isVeinMiningActive && !player.isCrouching()) {
            MiningMode mode = parseMiningMode(nbt.contains("currentMiningMode")
                    ? nbt.getString("currentMiningMode").orElse("")
                    : "");

            // The original state is read before anything else is broken, so all later matching
            // compares against the block the player actually hit.
            Set<BlockPos> toMine = getAffectedBlocks(level, pos, originalState, player, tool, mode);
            if (toMine.isEmpty()) {
                return;
            }

            // Trimming happens before any breaking, so durability limits which blocks are chosen,
            // not merely where the loop stops.
            limitBlocksByDurability(toMine, tool, pos);
            mineBlocks(level, toMine, player, originalState);
        }
    }

    /**
     * Dispatches on mode. In cluster mode an unsuitable start block yields a set holding only the
     * start position, so the caller still gets a non-empty set, while the area and staircase modes
     * may return an empty one.
     */
    public static Set<BlockPos> getAffectedBlocks(Level level, BlockPos startPos, BlockState originalState, Player player, ItemStack tool, MiningMode mode) {
        return switch (mode) {
            case MODE_3X3 -> getAreaBlocks(level, startPos, originalState, player, tool);
            case MODE_STAIRCASE_DOWN, MODE_STAIRCASE_UP -> getStaircaseBlocks(level, startPos, originalState, player, tool, mode);
            case MODE_CLUSTER -> isBlockSuitableForVeinMining(level, startPos, originalState)
                    ? getClusterMineBlocks(level, startPos, originalState, tool, player)
                    : new HashSet<>(Collections.singleton(startPos.immutable()));
        };
    }

    /**
     * A null, empty or unrecognised saved name all fall back to MODE_3X3, so a stale or corrupted
     * value never throws.
     */
    private MiningMode parseMiningMode(String saved) {
        if (saved == null || saved.isEmpty()) return MiningMode.MODE_3X3;
        try {
            return MiningMode.valueOf(saved);
        } catch (IllegalArgumentException e) {
            return MiningMode.MODE_3X3;
        }
    }

    /**
     * Applies the config-level gates shared by every mode: air and bedrock are rejected, block
     * entities only pass when enabled, denied ids or tags are rejected, and the block's destroy
     * speed must fall within the configured inclusive hardness range.
     */
    private static boolean isBlockSuitableForVeinMining(Level level, BlockPos pos, BlockState state) {
        if (state.isAir() || state.getBlock() == Blocks.BEDROCK) {
            return false;
        }
        if (!ChainMiningConfig.MINE_BLOCK_ENTITIES.get() && level.getBlockEntity(pos) != null) {
            return false;
        }
        if (isDeniedByConfig(state)) {
            return false;
        }
        float hardness = state.getDestroySpeed(level, pos);
        return hardness >= ChainMiningConfig.MIN_BLOCK_HARDNESS.get()
                && hardness <= ChainMiningConfig.MAX_BLOCK_HARDNESS.get();
    }

    /**
     * Breadth-first search from the start block. Only blocks that pass canMineSmartCandidate are
     * added and expanded, so non-matching blocks act as walls. The seen set stops a position from
     * being queued twice.
     */
    private static Set<BlockPos> getClusterMineBlocks(Level level, BlockPos startPos, BlockState originalState, ItemStack tool, Player player) {
        Set<BlockPos> toMine = new HashSet<>();
        Set<BlockPos> seen = new HashSet<>();
        Queue<BlockPos> toCheck = new ArrayDeque<>();
        Map<Block, VeinMatchProfile> profileCache = new HashMap<>();
        VeinMatchProfile originalProfile = createVeinProfile(originalState);

        toCheck.add(startPos.immutable());
        seen.add(startPos.immutable());

        // Breadth-first flood fill over matching neighbours, bounded by the configured limits
        while (!toCheck.isEmpty()
                && toMine.size() < ChainMiningConfig.MAX_BLOCKS_PER_OPERATION.get()
                && seen.size() <= ChainMiningConfig.MAX_CONNECTED_SEARCH_SIZE.get()) {
            BlockPos pos = toCheck.poll().immutable();
            // The start block sits at distance zero and always passes, and neighbours are filtered
            // before queueing, so this check rarely rejects anything.
            if (!isWithinVeinDistance(startPos, pos)) {
                continue;
            }

            BlockState state = level.getBlockState(pos);
            if (canMineSmartCandidate(level, pos, state, originalState, originalProfile, profileCache, player, tool)) {
                toMine.add(pos);

                for (Direction dir : Direction.values()) {
                    BlockPos neighbor = pos.relative(dir).immutable();
                    if (seen.add(neighbor) && isWithinVeinDistance(startPos, neighbor)) {
                        toCheck.add(neighbor);
                    }
                }
            }
        }

        return toMine;
    }

    /**
     * Examines a cube of side 2r+1 around the start, where r is MODE_3X3's radius; for example r =
     * 1 gives 27 positions, the start included. Each position is kept only if it matches the
     * original block.
     */
    private static Set<BlockPos> getAreaBlocks(Level level, BlockPos startPos, BlockState originalState, Player player, ItemStack tool) {
        Set<BlockPos> toMine = new HashSet<>();
        int radius = MiningMode.MODE_3X3.getRadius();
        Map<Block, VeinMatchProfile> profileCache = new HashMap<>();
        VeinMatchProfile originalProfile = createVeinProfile(originalState);

        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = startPos.offset(x, y, z);
                    BlockState state = level.getBlockState(pos);

                    if (canMineSmartCandidate(level, pos, state, originalState, originalProfile, profileCache, player, tool)) {
                        toMine.add(pos);
                    }
                }
            }
        }

        return toMine;
    }

    /**
     * Walks 16 steps in the player's horizontal facing direction. Each step shifts one block
     * sideways and one block down or up, and three blocks are tested upward from each step base,
     * giving at most 48 positions. Step 0 covers the start block and the two above it.
     */
    private static Set<BlockPos> getStaircaseBlocks(Level level, BlockPos startPos, BlockState originalState, Player player, ItemStack tool, MiningMode mode) {
        Set<BlockPos> toMine = new HashSet<>();
        Direction facing = player.getDirection();
        boolean goingDown = mode == MiningMode.MODE_STAIRCASE_DOWN;
        int stairLength = 16;
        int height = 3;
        Map<Block, VeinMatchProfile> profileCache = new HashMap<>();
        VeinMatchProfile originalProfile = createVeinProfile(originalState);

        for (int step = 0; step < stairLength; step++) {
            int yOffset = goingDown ? -step : step;
            BlockPos stepBase = startPos.offset(facing.getStepX() * step, yOffset, facing.getStepZ() * step);

            for (int h = 0; h < height; h++) {
                BlockPos pos = stepBase.above(h);
                BlockState state = level.getBlockState(pos);

                if (canMineSmartCandidate(level, pos, state, originalState, originalProfile, profileCache, player, tool)) {
                    toMine.add(pos);
                }
            }
        }

        return toMine;
    }

    /**
     * Does nothing unless per-block tool damage is on and the tool can take damage. For example,
     * with max damage 250 and damage 240, ten uses remain, so 30 candidates are sorted by squared
     * distance from the origin and the closest ten are kept.
     */
    public static void limitBlocksByDurability(Set<BlockPos> toMine, ItemStack tool, BlockPos origin) {
        if (!ChainMiningConfig.DAMAGE_TOOL_PER_BLOCK.get()) {
            return;
        }

        if (tool.getMaxDamage() == 0) {
            return;
        }

        int remainingDurability = tool.getMaxDamage() - tool.getDamageValue();
        if (toMine.size() <= remainingDurability) {
            return;
        }

        // Keep the blocks closest to the origin, with a stable tie-break on coordinates
        List<BlockPos> list = new ArrayList<>(toMine);
        // Ties in distance are broken by y, then x, then z, so the same input always keeps the
        // same blocks despite HashSet iteration order.
        list.sort(
                Comparator.comparingLong((BlockPos pos) -> squaredDistance(origin, pos))
                        .thenComparingInt(Vec3i::getY)
                        .thenComparingInt(Vec3i::getX)
                        .thenComparingInt(Vec3i::getZ)
        );
        // Math.max keeps the end index from going negative when the stored damage already exceeds
        // the maximum.
        list = list.subList(0, Math.max(remainingDurability, 0));

        toMine.clear();
        toMine.addAll(list);
    }

    /**
     * Uses long arithmetic so the squared terms cannot overflow int for far-apart coordinates.
     */
    private static long squaredDistance(BlockPos first, BlockPos second) {
        long dx = second.getX() - first.getX();
        long dy = second.getY() - first.getY();
        long dz = second.getZ() - first.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Breaks the chosen blocks one by one. The vanilla destroyBlock path is used only when
     * per-block damage is on and drops are not being collected into the inventory; otherwise
     * mineBlockManually handles drops and wear itself. Iteration follows set order, not distance
     * order.
     */
    private void mineBlocks(ServerLevel level, Set<BlockPos> toMine, ServerPlayer player, BlockState originalState) {
        ItemStack tool = player.getMainHandItem();
        int mined = 0;
        CompoundTag playerNbt = player.getPersistentData();
        boolean collectToInventory = playerNbt.contains("inventoryCollectEnabled")
                && playerNbt.getBoolean("inventoryCollectEnabled").orElse(false);
        boolean useVanillaBreakPath = ChainMiningConfig.DAMAGE_TOOL_PER_BLOCK.get() && !collectToInventory;

        // Registering the UUID before any break makes onBlockBreak ignore the events these breaks
        // raise; the finally block removes it on every exit path, including the early returns and
        // exceptions.
        activeVeinMiningPlayers.add(player.getUUID());
        try {
            for (BlockPos pos : toMine) {
                // The block cap is checked again here because area and staircase sets are not
                // bounded by it when they are built.
                if (mined >= ChainMiningConfig.MAX_BLOCKS_PER_OPERATION.get()) {
                    return;
                }

                BlockState stateToBreak = level.getBlockState(pos);
                // Each block's state is read fresh because earlier breaks in this loop may have
                // changed it; air and blocks that no longer match the original are skipped without
                // counting.
                if (level.isEmptyBlock(pos) || !isSmartVeinMatch(stateToBreak, originalState)) {
                    continue;
                }

                boolean broken = useVanillaBreakPath
                        ? player.gameMode.destroyBlock(pos)
                        : mineBlockManually(level, pos, player, stateToBreak, collectToInventory);

                if (broken) {
                    mined++;

                    // Stops once the tool's damage reaches its maximum, so no further blocks are
                    // attempted after the tool is spent.
                    if (ChainMiningConfig.DAMAGE_TOOL_PER_BLOCK.get() && tool.getMaxDamage() > 0 && tool.getDamageValue() >= tool.getMaxDamage()) {
                        return;
                    }
                }
            }
        } finally {
            activeVeinMiningPlayers.remove(player.getUUID());
        }
    }

    /**
     * Mirrors a player break by hand. The Forge break hook returns -1 when the event is cancelled,
     * in which case nothing happens and false is returned; otherwise its value is the experience
     * to drop.
     */
    private boolean mineBlockManually(ServerLevel level, BlockPos pos, ServerPlayer player, BlockState stateToBreak, boolean collectToInventory) {
        GameType gameType = player.gameMode.getGameModeForPlayer();
        int exp = ForgeHooks.onBlockBreakEvent(level, gameType, player, pos);
        if (exp == -1) {
            return false;
        }

        ItemStack tool = player.getMainHandItem();
        // Drops are computed before the block is removed because they depend on the live state and
        // block entity at the position.
        List<ItemStack> drops = player.preventsBlockDrops()
                ? List.of()
                : Block.getDrops(stateToBreak, level, pos, level.getBlockEntity(pos), player, tool);

        if (collectToInventory) {
            for (ItemStack drop : drops) {
                // When a drop cannot be added to the inventory, it is spawned at the player's
                // position instead of being lost.
                if (!player.getInventory().add(drop)) {
                    level.addFreshEntity(new ItemEntity(level, player.getX(), player.getY(), player.getZ(), drop));
                }
            }
        } else {
            for (ItemStack drop : drops) {
                // Without inventory collection, drops are spawned at the centre of the broken
                // block, offset by 0.5 on each axis.
                level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop));
            }
        }

        // Passing false for drops prevents the level from spawning a second set on top of the ones
        // created above.
        level.destroyBlock(pos, false, player);
        if (exp > 0) {
            stateToBreak.getBlock().popExperience(level, pos, exp);
        }

        if (ChainMiningConfig.DAMAGE_TOOL_PER_BLOCK.get() && tool.getMaxDamage() > 0) {
            // level.destroyBlock applies no tool wear, so the manual path wears the tool by one
            // per block as the normal break does: not in creative, less with unbreaking, and a
            // used-up tool breaks.
            tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        }

        return true;
    }

    /**
     * The full candidate test used by every mode: suitability first, then the correct-tool rule
     * when configured, then an exact block match as a fast path, and only then the smart match.
     */
    private static boolean canMineSmartCandidate(Level level, BlockPos pos, BlockState candidateState, BlockState originalState, VeinMatchProfile originalProfile, Map<Block, VeinMatchProfile> profileCache, Player player, ItemStack tool) {
        if (!isBlockSuitableForVeinMining(level, pos, candidateState)) {
            return false;
        }
        if (ChainMiningConfig.REQUIRE_CORRECT_TOOL.get()
                && candidateState.requiresCorrectToolForDrops()
                && !tool.isCorrectToolForDrops(candidateState)) {
            return false;
        }
        if (candidateState.getBlock() == originalState.getBlock()) {
            return true;
        }
        return isSmartVeinMatch(candidateState, originalState, originalProfile, profileCache);
    }

    /**
     * Convenience form for a single check: it builds the original profile and a throwaway cache on
     * every call, so the cached overload is preferred inside loops.
     */
    private static boolean isSmartVeinMatch(BlockState candidateState, BlockState originalState) {
        if (candidateState.getBlock() == originalState.getBlock()) {
            return true;
        }
        return isSmartVeinMatch(candidateState, originalState, createVeinProfile(originalState), new HashMap<>());
    }

    /**
     * With smart detection off, only identical blocks match. Otherwise candidates must agree on
     * needing a correct tool and differ in base hardness by at most 6; for example 3.0 against
     * 10.0 differs by 7 and is rejected. Then either a shared allowed tag or the
     * category-and-family name rule decides.
     */
    private static boolean isSmartVeinMatch(BlockState candidateState, BlockState originalState, VeinMatchProfile originalProfile, Map<Block, VeinMatchProfile> profileCache) {
        if (candidateState.getBlock() == originalState.getBlock()) {
            return true;
        }
        if (!ChainMiningConfig.SMART_BLOCK_DETECTION.get()) {
            return false;
        }
        if (candidateState.requiresCorrectToolForDrops() != originalState.requiresCorrectToolForDrops()) {
            return false;
        }

        float hardnessDifference = Math.abs(candidateState.getDestroySpeed(null, null) - originalState.getDestroySpeed(null, null));
        if (hardnessDifference > 6.0F) {
            return false;
        }

        // The cache is keyed by block, so every state of one block shares the profile built from
        // the first state seen.
        VeinMatchProfile candidateProfile = profileCache.computeIfAbsent(candidateState.getBlock(), block -> createVeinProfile(candidateState));
        if (ChainMiningConfig.SMART_TAG_MATCHING.get() && hasAllowedSharedTag(originalProfile, candidateProfile)) {
            return true;
        }
        // Name matching never links two "generic" blocks, because that category carries no
        // reliable family.
        return ChainMiningConfig.SMART_NAME_MATCHING.get()
                && originalProfile.category().equals(candidateProfile.category())
                && !originalProfile.category().equals("generic")
                && originalProfile.family().equals(candidateProfile.family());
    }

    /**
     * Builds the comparison profile from the lowercased registry path and the block's tag ids,
     * deriving a category and a family within that category.
     */
    private static VeinMatchProfile createVeinProfile(BlockState state) {
        Identifier registryName = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        Set<Identifier> tags = state.getTags()
                .map(TagKey::location)
                .collect(Collectors.toSet());
        String path = registryName.getPath().toLowerCase(Locale.ROOT);
        String category = detectCategory(state, tags, path);
        String family = normalizeFamily(category, path, tags);
        return new VeinMatchProfile(registryName, tags, category, family);
    }

    /**
     * The order of checks matters: the ore test runs first, so a path such as
     * "deepslate_iron_ore", which also contains "deepslate", is classed as ore and not as stone.
     */
    private static String detectCategory(BlockState state, Set<Identifier> tags, String path) {
        if (isOreLike(path, tags)) {
            return "ore";
        }
        if (state.is(BlockTags.LOGS)
                || path.endsWith("_log")
                || path.endsWith("_wood")
                || path.endsWith("_stem")
                || path.endsWith("_hyphae")) {
            return "log";
        }
        if (isNaturalStoneLike(state, path, tags)) {
            return "stone";
        }
        return "generic";
    }

    /**
     * Matches paths like "iron_ore" or containing "_ore_", or any tag whose path is "ores", starts
     * with "ores/" or ends with "_ores".
     */
    private static boolean isOreLike(String path, Set<Identifier> tags) {
        return path.endsWith("_ore")
                || path.contains("_ore_")
                || tags.stream().anyMatch(tag -> {
            String tagPath = tag.getPath().toLowerCase(Locale.ROOT);
            return tagPath.equals("ores")
                    || tagPath.startsWith("ores/")
                    || tagPath.endsWith("_ores");
        });
    }

    private static boolean isNaturalStoneLike(BlockState state, String path, Set<Identifier> tags) {
        return state.is(BlockTags.BASE_STONE_OVERWORLD)
                || state.is(BlockTags.BASE_STONE_NETHER)
                || tags.stream().anyMatch(tag -> {
            String tagPath = tag.getPath().toLowerCase(Locale.ROOT);
            return tagPath.contains("stone") || tagPath.contains("deepslate");
        })
                || path.contains("stone")
                || path.contains("deepslate")
                || path.contains("netherrack")
                || path.contains("basalt")
                || path.contains("tuff")
                || path.contains("granite")
                || path.contains("diorite")
                || path.contains("andesite")
                || path.contains("calcite");
    }

    /**
     * Reduces a path to a family name within its category. An ore takes the first "ores/x" tag
     * suffix if one exists; otherwise, for example, "deepslate_iron_ore" loses "deepslate_" and
     * then "_ore", giving "iron". A log such as "stripped_oak_log" gives "oak", and a stone such
     * as "polished_andesite" gives "andesite".
     */
    private static String normalizeFamily(String category, String path, Set<Identifier> tags) {
        String normalized = path.toLowerCase(Locale.ROOT);
        if (category.equals("ore")) {
            // Tag order is unspecified, so a block carrying several "ores/" tags may take any one
            // of them as its family.
            String tagFamily = tags.stream()
                    .map(Identifier::getPath)
                    .map(tagPath -> tagPath.toLowerCase(Locale.ROOT))
                    .filter(tagPath -> tagPath.startsWith("ores/") && tagPath.length() > "ores/".length())
                    .map(tagPath -> tagPath.substring("ores/".length()))
                    .findFirst()
                    .orElse("");
            if (!tagFamily.isEmpty()) {
                return tagFamily;
            }

            normalized = stripPrefix(normalized, "deepslate_", "nether_", "end_", "raw_");
            normalized = stripSuffix(normalized, "_ore");
            normalized = stripSuffix(normalized, "_ores");
            return normalized;
        }
        if (category.equals("log")) {
            normalized = stripPrefix(normalized, "stripped_");
            normalized = stripSuffix(normalized, "_log", "_wood", "_stem", "_hyphae");
            return normalized;
        }
        if (category.equals("stone")) {
            normalized = stripPrefix(normalized, "polished_", "smooth_", "cobbled_", "cracked_", "chiseled_", "mossy_");
            normalized = stripSuffix(normalized, "_bricks", "_brick", "_tiles", "_tile", "_stairs", "_slab", "_wall");
            return normalized;
        }
        return normalized;
    }

    /**
     * A tag counts only when both profiles carry it and it matches an allowed pattern. The first
     * such tag decides the result: a broad tag that fails the category-and-family test returns
     * false at once, without looking at the remaining shared tags.
     */
    private static boolean hasAllowedSharedTag(VeinMatchProfile originalProfile, VeinMatchProfile candidateProfile) {
        for (Identifier tag : candidateProfile.tags()) {
            if (originalProfile.tags().contains(tag) && matchesAnyPattern(tag, ChainMiningConfig.ALLOWED_SMART_TAGS.get())) {
                // Broad tags alone are not enough; the family must match too
                if (isBroadTag(tag)) {
                    return originalProfile.category().equals(candidateProfile.category())
                            && originalProfile.family().equals(candidateProfile.family());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Lists the tag paths treated as too wide to link blocks on their own; the comparison uses
     * only the path, so the namespace is ignored.
     */
    private static boolean isBroadTag(Identifier tag) {
        String path = tag.getPath().toLowerCase(Locale.ROOT);
        return path.equals("logs")
                || path.equals("logs_that_burn")
                || path.equals("base_stone_overworld")
                || path.equals("base_stone_nether")
                || path.equals("ores");
    }

    /**
     * Both the block's registry id and every one of its tag ids are checked against the deny
     * patterns, so one pattern list can exclude single blocks or whole tags.
     */
    private static boolean isDeniedByConfig(BlockState state) {
        Identifier registryName = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (matchesAnyPattern(registryName, ChainMiningConfig.DENIED_SMART_TAGS.get())) {
            return true;
        }
        return state.getTags()
                .map(TagKey::location)
                .anyMatch(tag -> matchesAnyPattern(tag, ChainMiningConfig.DENIED_SMART_TAGS.get()));
    }

    /**
     * Compares the lowercased "namespace:path" form of the id. A leading "#" is stripped from each
     * pattern, so "#minecraft:logs" and "minecraft:logs" behave the same.
     */
    private static boolean matchesAnyPattern(Identifier id, List<? extends String> patterns) {
        String value = id.toString().toLowerCase(Locale.ROOT);
        for (String pattern : patterns) {
            String cleanPattern = pattern.toLowerCase(Locale.ROOT);
            if (cleanPattern.startsWith("#")) {
                cleanPattern = cleanPattern.substring(1);
            }

            if (wildcardMatches(value, cleanPattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Glob matching where "*" stands for any run of characters. For example, "minecraft:*_ore"
     * splits into "minecraft:" and "_ore": the value "minecraft:iron_ore" starts with the first
     * piece, contains the pieces in order, and ends with the last, so it matches.
     */
    private static boolean wildcardMatches(String value, String pattern) {
        if (pattern.equals("*")) {
            return true;
        }
        if (!pattern.contains("*")) {
            return value.equals(pattern);
        }

        // The -1 limit keeps trailing empty pieces, so a pattern ending in "*" yields an empty
        // last piece and accepts any ending.
        String[] pieces = pattern.split("\\*", -1);
        int index = 0;
        if (!pieces[0].isEmpty() && !value.startsWith(pieces[0])) {
            return false;
        }

        for (String piece : pieces) {
            if (piece.isEmpty()) {
                continue;
            }

            index = value.indexOf(piece, index);
            if (index < 0) {
                return false;
            }
            index += piece.length();
        }

        String last = pieces[pieces.length - 1];
        return last.isEmpty() || value.endsWith(last);
    }

    /**
     * Removes only the first listed prefix that matches, so one call never strips two prefixes in
     * a row.
     */
    private static String stripPrefix(String value, String... prefixes) {
        for (String prefix : prefixes) {
            if (value.startsWith(prefix)) {
                return value.substring(prefix.length());
            }
        }
        return value;
    }

    /**
     * Removes only the first listed suffix that matches, so longer forms such as "_bricks" are
     * listed before "_brick" to be tried first.
     */
    private static String stripSuffix(String value, String... suffixes) {
        for (String suffix : suffixes) {
            if (value.endsWith(suffix)) {
                return value.substring(0, value.length() - suffix.length());
            }
        }
        return value;
    }

    /**
     * Tests a sphere, not a cube: with a maximum of 8 the limit is 64, and an offset of (5, 5, 3)
     * gives 25 + 25 + 9 = 59, which is inside. Long arithmetic avoids overflow on large values.
     */
    private static boolean isWithinVeinDistance(BlockPos origin, BlockPos candidate) {
        int maxDistance = ChainMiningConfig.MAX_VEIN_DISTANCE.get();
        long dx = candidate.getX() - origin.getX();
        long dy = candidate.getY() - origin.getY();
        long dz = candidate.getZ() - origin.getZ();
        return dx * dx + dy * dy + dz * dz <= (long) maxDistance * maxDistance;
    }

    /**
     * Category is one of "ore", "log", "stone" or "generic"; family is only compared between
     * profiles whose categories are equal.
     */
    private record VeinMatchProfile(Identifier registryName, Set<Identifier> tags, String category, String family) {}
}
