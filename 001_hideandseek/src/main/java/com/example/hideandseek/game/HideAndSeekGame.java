/*
 * Runs a server-side hide-and-seek round as a state machine that goes WAITING, HIDE_PHASE,
 * SEEK_PHASE, END and back to WAITING, advanced once per server tick, and registers the /has admin
 * and player commands that start, stop and configure it. Starting a round and unloading the
 * previous round's map instance are not done inline: commands and cleanup set pending fields, and
 * the START phase of the next tick acts on them, cleanup first. Round state lives in the seeker
 * id, the hider set, the eliminated set and the map of each participant's original game mode;
 * cleanup restores players from that map and then clears all of them. Settings are read lazily
 * from saved data once per server and written back by updateSettings and by a finished map vote. A
 * boss bar mirrors the current phase and its remaining time.
 */
package com.example.hideandseek.game;

import com.example.hideandseek.HideAndSeekMod;
import com.example.hideandseek.disguise.DisguiseManager;
import com.example.hideandseek.network.HideAndSeekNetwork;
import com.example.hideandseek.network.OpenAbilityPoolS2CPacket;
import com.example.hideandseek.network.OpenAdminConfigS2CPacket;
import com.example.hideandseek.network.OpenVoteMapS2CPacket;
import com.example.hideandseek.network.RandomDisguiseS2CPacket;
import com.example.hideandseek.network.SyncHiderListS2CPacket;
import com.example.hideandseek.scale.ScaleManager;
import com.example.hideandseek.world.MapManager;
import com.example.hideandseek.world.WorldLoader;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

public class HideAndSeekGame {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Every phase length is stored in seconds and multiplied by this to get a tick counter; a 30 s
     * hide phase becomes 600 ticks.
     */
    private static final int TICKS_PER_SECOND = 20;
    private static final int MIN_PLAYERS = 2;
    private static final int DEFAULT_HIDE_SECONDS = 30;
    private static final int DEFAULT_SEEK_SECONDS = 180;
    private static final int DEFAULT_END_SECONDS = 10;
    /**
     * Bounds enforced by clampSeconds, both when settings are loaded from saved data and when an
     * admin changes them, so a phase lasts 1 to 3600 seconds.
     */
    private static final int MIN_CONFIG_SECONDS = 1;
    private static final int MAX_CONFIG_SECONDS = 3600;

    /**
     * These defaults apply only until ensureSettingsLoaded copies the saved values over them on
     * the first tick or command.
     */
    private int hideSeconds = DEFAULT_HIDE_SECONDS;
    private int seekSeconds = DEFAULT_SEEK_SECONDS;
    private int endSeconds = DEFAULT_END_SECONDS;
    /**
     * An empty name means the disguise pool is every full block; otherwise it names a saved block
     * set.
     */
    private String blockSetName = "";
    /**
     * How many candidate blocks a hider is offered after picking the disguise ability; kept at 1
     * or more on load and 1 to 28 on update.
     */
    private int randomCount = 5;
    /**
     * An empty name makes resolveMapName pick a random available map for each round.
     */
    private String mapName = "";
    /**
     * A multiplier turned into an effect amplifier by applySeekerSpeed; values up to 1.001 add no
     * effect at all.
     */
    private float seekerSpeed = 1.2f;
    /** 地图投票状态 */
    private final Map<UUID, String> mapVotes = new HashMap<>();
    /**
     * Set by commandVoteMap and cleared by resolveVote; handleVote ignores votes while it is
     * false.
     */
    private boolean voteMapActive = false;
    /**
     * Cleared on server change so the next tick reloads settings from that server's saved data;
     * updateSettings and resolveVote set it so their values are not overwritten by a reload.
     */
    private boolean settingsLoaded = false;
    /**
     * Gate checked by the start, stop, config and vote commands; ticks keep running while it is
     * false.
     */
    private boolean enabled = false;

    /**
     * Non-null only in single-player test mode, where this entity stands in as the only hider.
     */
    private ArmorStand fakeHider = null;
    /**
     * Id of the map instance created for the current round, with its loaded level; both stay null
     * when the round falls back to the overworld.
     */
    private String currentInstanceId = null;
    private ServerLevel gameLevel = null;
    /**
     * Work handed to the START phase of the next tick: a round to prepare, and an instance to
     * unload and delete.
     */
    private boolean pendingStart = false;
    private String pendingCleanupInstanceId = null;

    /**
     * Compared by reference each tick; a different server object means a new server run, and all
     * round state is reset for it.
     */
    private MinecraftServer lastSeenServer;

    private static final double CATCH_DISTANCE = 1.5;
    /**
     * Compared with squared distances so no square root is taken; 1.5 blocks becomes 2.25.
     */
    private static final double CATCH_DISTANCE_SQ = CATCH_DISTANCE * CATCH_DISTANCE;

    private static final float HIDER_SCALE = 0.5f;

    private GameState state = GameState.WAITING;
    /**
     * Counts down by one per tick in the timed phases; together with ticksTotalInState it gives
     * the boss bar its fill ratio.
     */
    private int ticksRemainingInState = 0;
    private int ticksTotalInState = 0;
    /**
     * Built lazily by ensureBossBar and dropped on server change so the new server gets a fresh
     * bar.
     */
    private ServerBossEvent bossBar;

    /**
     * Seeker of the current round; null in WAITING and after cleanup, which makes getSeeker return
     * null.
     */
    private UUID seekerUuid;

    /** 寻找者在躲藏阶段的锁定位置。 */
    private Vec3 seekerLockPos;

    /**
     * In single-player mode this set also holds the fake hider's entity id, so counting and
     * capture treat it like a player hider.
     */
    private final Set<UUID> hiderUuids = new HashSet<>();
    /**
     * Always a subset of hiderUuids; a hider stays in hiderUuids after being caught and is only
     * skipped through this set.
     */
    private final Set<UUID> eliminatedHiders = new HashSet<>();
    /**
     * Keyed by every participant, seeker included, so cleanup also uses its keys as the list of
     * players to send back and restore.
     */
    private final Map<UUID, GameType> originalGameTypes = new HashMap<>();

    /**
     * The START phase only runs deferred work and returns; the game logic runs in the other phase.
     * Pending cleanup is handled before a pending start so the previous round's instance is gone
     * before prepareGame creates the next one.
     */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Taken from the lifecycle hooks rather than the event; with no running server there is
        // nothing to tick.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        if (event.phase == TickEvent.Phase.START) {
            // 延迟清理：在 tick 开始阶段卸载并删除上一局的动态世界实例
            if (pendingCleanupInstanceId != null) {
                // The field is copied and cleared before the unload and delete calls, so each
                // instance is processed once.
                String instanceId = pendingCleanupInstanceId;
                pendingCleanupInstanceId = null;
                WorldLoader.unloadWorld(server, instanceId);
                MapManager.deleteInstance(server, instanceId);
                LOGGER.info("[HideAndSeek] Deferred cleanup completed for: {}", instanceId);
            }
            // 延迟启动：在延迟清理之后再开新局
            if (pendingStart) {
                pendingStart = false;
                executeDeferredStart(server);
            }
            return;
        }

        // Runs the state machine for this tick; see tick.
        tick(server);
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Handled first: ending the round here shows the boss bar to every listed player,
            // this one included, so it is taken off the bar afterwards.
            handlePlayerLogout(player.f_8924_, player.m_20148_());
            if (bossBar != null) {
                bossBar.m_6539_(player);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The bar is added here so a player who joins mid-round sees the phase at once instead of
        // on the next tick's ensureBossBar pass.
        if (event.getEntity() instanceof ServerPlayer player) {
            if (bossBar != null) {
                bossBar.m_6543_(player);
            }
            // 同步已有缩放值 → 让新进玩家能正确渲染其他缩小了的玩家
            ScaleManager.syncAllToPlayer(player);
            // 同步已有伪装值 → 让新进玩家能正确渲染其他伪装了的玩家
            DisguiseManager.syncAllToPlayer(player);
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Four register calls each add children under the same root literal "has"; Brigadier
        // merges them into one command node, so all subcommands share one root.
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(
                Commands.m_82127_("has")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("on")
                                .executes(ctx -> commandOn(ctx.getSource())))
                        .then(Commands.m_82127_("off")
                                .executes(ctx -> commandOff(ctx.getSource())))
                        .then(Commands.m_82127_("start")
                                .executes(ctx -> commandStart(ctx.getSource())))
                        .then(Commands.m_82127_("stop")
                                .executes(ctx -> commandStop(ctx.getSource())))
                        .then(Commands.m_82127_("config")
                                .executes(ctx -> commandConfig(ctx.getSource())))
                        .then(Commands.m_82127_("disguise")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("block", ResourceLocationArgument.m_106984_())
                                                .suggests((ctx, builder) -> {
                                                    // Offers a block id when the typed text prefixes
                                                    // either the full namespaced id or just its path, so
                                                    // typing "stone" also finds "minecraft:stone".
                                                    BuiltInRegistries.f_256975_.m_6566_().forEach(rl -> {
                                                        if (rl.toString().startsWith(builder.getRemainingLowerCase())
                                                                || rl.m_135815_().startsWith(builder.getRemainingLowerCase())) {
                                                            builder.suggest(rl.toString());
                                                        }
                                                    });
                                                    return builder.buildFuture();
                                                })
                                                .executes(ctx -> commandDisguise(
                                                        ctx.getSource(),
                                                        EntityArgument.m_91474_(ctx, "player"),
                                                        ResourceLocationArgument.m_107011_(ctx, "block"))))
                                        .executes(ctx -> commandUndisguise(
                                                ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "player"))))));

        // Registers align, hiderabilitypool and randomdisguise; the number argument is bounded to
        // 1..28, the same upper limit updateSettings applies to randomCount.
        dispatcher.register(
                Commands.m_82127_("has")
                        .then(Commands.m_82127_("align")
                                .executes(ctx -> commandAlign(ctx.getSource())))
                        .then(Commands.m_82127_("hiderabilitypool")
                                .executes(ctx -> commandHiderAbilityPool(ctx.getSource())))
                        .then(Commands.m_82127_("randomdisguise")
                                .then(Commands.m_82129_("number", IntegerArgumentType.integer(1, 28))
                                        .executes(ctx -> commandRandomDisguise(
                                                ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "number"),
                                                null))
                                        .then(Commands.m_82129_("filter", StringArgumentType.string())
                                                .suggests((ctx, builder) -> {
                                                    // 提供 namespace 补全
                                                    Set<String> namespaces = new TreeSet<>();
                                                    // A TreeSet keeps each namespace once and in sorted
                                                    // order for the suggestion list.
                                                    BuiltInRegistries.f_256975_.m_6566_().forEach(rl -> namespaces.add(rl.m_135827_()));
                                                    for (String ns : namespaces) {
                                                        if (ns.startsWith(builder.getRemainingLowerCase())) {
                                                            builder.suggest(ns);
                                                        }
                                                    }
                                                    // 提供方块集补全
                                                    MinecraftServer server = ctx.getSource().m_81377_();
                                                    // Set suggestions need the server's saved data, so
                                                    // they are left out when the source has no server.
                                                    if (server != null) {
                                                        BlockSetSavedData data = BlockSetSavedData.get(server);
                                                        for (String setName : data.getSetNames()) {
                                                            String suggestion = "set:" + setName;
                                                            // ':' cannot stand unquoted, so the set form is offered quoted.
                                                            String quoted = StringArgumentType.escapeIfRequired(suggestion);
                                                            // Matches whether the player has typed the bare
                                                            // prefix or has already opened the quotes.
                                                            if (suggestion.startsWith(builder.getRemainingLowerCase())
                                                                    || quoted.startsWith(builder.getRemainingLowerCase())) {
                                                                builder.suggest(quoted);
                                                            }
                                                        }
                                                    }
                                                    return builder.buildFuture();
                                                })
                                                .executes(ctx -> commandRandomDisguise(
                                                        ctx.getSource(),
                                                        IntegerArgumentType.getInteger(ctx, "number"),
                                                        StringArgumentType.getString(ctx, "filter")))))));

        // 地图投票命令
        dispatcher.register(
                Commands.m_82127_("has")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("votemap")
                                .executes(ctx -> commandVoteMap(ctx.getSource()))));

        // 方块集管理命令
        dispatcher.register(
                Commands.m_82127_("has")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("blockset")
                                .then(Commands.m_82127_("create")
                                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                                .executes(ctx -> commandBlockSetCreate(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                                .then(Commands.m_82127_("delete")
                                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                                .suggests((ctx, builder) -> {
                                                    // Suggests existing set names that start with the
                                                    // typed text.
                                                    BlockSetSavedData data = BlockSetSavedData.get(ctx.getSource().m_81377_());
                                                    for (String name : data.getSetNames()) {
                                                        if (name.startsWith(builder.getRemainingLowerCase())) {
                                                            builder.suggest(name);
                                                        }
                                                    }
                                                    return builder.buildFuture();
                                                })
                                                .executes(ctx -> commandBlockSetDelete(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                                .then(Commands.m_82127_("add")
                                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                                .suggests((ctx, builder) -> {
                                                    BlockSetSavedData data = BlockSetSavedData.get(ctx.getSource().m_81377_());
                                                    for (String name : data.getSetNames()) {
                                                        if (name.startsWith(builder.getRemainingLowerCase())) {
                                                            builder.suggest(name);
                                                        }
                                                    }
                                                    return builder.buildFuture();
                                                })
                                                .then(Commands.m_82129_("block", ResourceLocationArgument.m_106984_())
                                                        .suggests((ctx, builder) -> {
                                                            BuiltInRegistries.f_256975_.m_6566_().forEach(rl -> {
                                                                if (rl.toString().startsWith(builder.getRemainingLowerCase())
                                                                        || rl.m_135815_().startsWith(builder.getRemainingLowerCase())) {
                                                                    builder.suggest(rl.toString());
                                                                }
                                                            });
                                                            return builder.buildFuture();
                                                        })
                                                        .executes(ctx -> commandBlockSetAdd(ctx.getSource(), StringArgumentType.getString(ctx, "name"), ResourceLocationArgument.m_107011_(ctx, "block"))))))
                                .then(Commands.m_82127_("remove")
                                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                                .suggests((ctx, builder) -> {
                                                    BlockSetSavedData data = BlockSetSavedData.get(ctx.getSource().m_81377_());
                                                    for (String name : data.getSetNames()) {
                                                        if (name.startsWith(builder.getRemainingLowerCase())) {
                                                            builder.suggest(name);
                                                        }
                                                    }
                                                    return builder.buildFuture();
                                                })
                                                .then(Commands.m_82129_("block", ResourceLocationArgument.m_106984_())
                                                        .suggests((ctx, builder) -> {
                                                            // Reads the set name typed earlier in the same
                                                            // command so only blocks already in that set are
                                                            // suggested; nothing is suggested when the set does
                                                            // not exist.
                                                            String setName = StringArgumentType.getString(ctx, "name");
                                                            BlockSetSavedData data = BlockSetSavedData.get(ctx.getSource().m_81377_());
                                                            Set<String> blocks = data.getBlocks(setName);
                                                            if (blocks != null) {
                                                                for (String b : blocks) {
                                                                    if (b.startsWith(builder.getRemainingLowerCase())) {
                                                                        builder.suggest(b);
                                                                    }
                                                                }
                                                            }
                                                            return builder.buildFuture();
                                                        })
                                                        .executes(ctx -> commandBlockSetRemove(ctx.getSource(), StringArgumentType.getString(ctx, "name"), ResourceLocationArgument.m_107011_(ctx, "block"))))))
                                .then(Commands.m_82127_("list")
                                        .executes(ctx -> commandBlockSetList(ctx.getSource(), null))
                                        .then(Commands.m_82129_("name", StringArgumentType.word())
                                                .suggests((ctx, builder) -> {
                                                    BlockSetSavedData data = BlockSetSavedData.get(ctx.getSource().m_81377_());
                                                    for (String name : data.getSetNames()) {
                                                        if (name.startsWith(builder.getRemainingLowerCase())) {
                                                            builder.suggest(name);
                                                        }
                                                    }
                                                    return builder.buildFuture();
                                                })
                                                .executes(ctx -> commandBlockSetList(ctx.getSource(), StringArgumentType.getString(ctx, "name"))))))
        );
    }

    /**
     * Order matters: a server change resets state first, which drops the boss bar and clears
     * settingsLoaded, so the two ensure calls that follow rebuild them for the new server before
     * the phase logic runs.
     */
    private void tick(MinecraftServer server) {
        if (server != lastSeenServer) {
            resetForServerChange();
            lastSeenServer = server;
        }

        ensureSettingsLoaded(server);
        ensureBossBar(server);

        // Only the current phase's handler runs; it may call transition, which refreshes the bar
        // before the final update here.
        switch (state) {
            case WAITING -> tickWaiting(server);
            case HIDE_PHASE -> tickHidePhase(server);
            case SEEK_PHASE -> tickSeekPhase(server);
            case END -> tickEnd(server);
            default -> {
            }
        }

        updateBossBar(server);
    }

    /**
     * WAITING has no timer; a round begins only through the start command's deferred path.
     */
    private void tickWaiting(MinecraftServer server) {
        // 等待阶段不自动开始游戏。
        // 由 /has start 手动开始。
    }

    /**
     * Runs at most once per server run; times are clamped to 1..3600 and randomCount raised to at
     * least 1, while the map name and speed are taken as stored.
     */
    private void ensureSettingsLoaded(MinecraftServer server) {
        if (settingsLoaded) {
            return;
        }
        HideAndSeekSettingsSavedData data = HideAndSeekSettingsSavedData.get(server);
        hideSeconds = clampSeconds(data.getHideSeconds());
        seekSeconds = clampSeconds(data.getSeekSeconds());
        endSeconds = clampSeconds(data.getEndSeconds());
        blockSetName = data.getBlockSetName();
        randomCount = Math.max(1, data.getRandomCount());
        mapName = data.getMapName();
        seekerSpeed = data.getSeekerSpeed();
        settingsLoaded = true;
    }

    /**
     * Clears only in-memory round state and the scale and disguise managers' records; no player is
     * teleported or has their game mode changed. enabled is also cleared, so each server run
     * starts switched off.
     */
    private void resetForServerChange() {
        removeFakeHider();
        currentInstanceId = null;
        gameLevel = null;
        state = GameState.WAITING;
        ticksRemainingInState = 0;
        ticksTotalInState = 0;
        seekerUuid = null;
        seekerLockPos = null;
        hiderUuids.clear();
        eliminatedHiders.clear();
        originalGameTypes.clear();
        bossBar = null;
        settingsLoaded = false;
        enabled = false;
        pendingStart = false;
        pendingCleanupInstanceId = null;
        ScaleManager.clearAll();
        DisguiseManager.clearAll();
    }

    /**
     * ticksLeft is read before the decrement so the countdown sees the value for this tick. With
     * 600 ticks, hiders get "10" at 200, the seeker "5" at 100, both "1" at 20, and the tick that
     * brings the counter from 1 to 0 releases the seeker; "0" is never shown.
     */
    private void tickHidePhase(MinecraftServer server) {
        ServerPlayer seeker = getSeeker(server);
        if (seeker == null) {
            startEnd(server, "寻找者已离开游戏。");
            return;
        }

        int ticksLeft = ticksRemainingInState;

        // 每 tick 锁定寻找者
        lockSeeker(server, seeker);
        maybeSendHidePhaseCountdown(server, ticksLeft);

        // On the last hide tick the seeker is released and sped up before the state changes, so
        // the first seek tick starts with a free seeker.
        if (--ticksRemainingInState <= 0) {
            // 解除寻找者锁定
            unlockSeeker(seeker);
            LOGGER.info("[HideAndSeek] Transitioning to SEEK_PHASE, seekerSpeed={}", seekerSpeed);
            applySeekerSpeed(seeker);
            transition(server, GameState.SEEK_PHASE, seekSeconds * TICKS_PER_SECOND);
            // formatTime rounds up to whole seconds; with seekSeconds 180 the message reads
            // "3分0秒".
            broadcast(server, "寻找阶段开始（" + formatTime(seekSeconds * TICKS_PER_SECOND) + "）。寻找者已释放。");
        }
    }

    /**
     * Unlocking and re-applying speed every tick covers effects left over from the hide phase.
     * Captures are checked before the alive count, and the alive count before the timer, so a
     * catch on the final tick still ends the round as a seeker win.
     */
    private void tickSeekPhase(MinecraftServer server) {
        ServerPlayer seeker = getSeeker(server);
        if (seeker == null) {
            startEnd(server, "寻找者已离开游戏。");
            return;
        }

        unlockSeeker(seeker);
        applySeekerSpeed(seeker);
        checkForCaptures(server, seeker);

        if (aliveHiderCount(server) <= 0) {
            startEnd(server, "所有躲藏者都被抓到了，寻找者获胜！");
            return;
        }

        if (--ticksRemainingInState <= 0) {
            startEnd(server, "时间到！躲藏者获胜！");
        }
    }

    /**
     * Players were already restored by cleanup inside startEnd; this phase only waits out
     * endSeconds before returning to WAITING.
     */
    private void tickEnd(MinecraftServer server) {
        if (--ticksRemainingInState <= 0) {
            transition(server, GameState.WAITING, 0);
        }
    }

    /**
     * Returns false only when nobody is online; a map that fails to load falls back to the
     * overworld and still returns true. It clears the previous round, picks roles, resolves and
     * loads a map, moves everyone to its spawn, then sends titles, the ability screen and the
     * hider list.
     */
    private boolean prepareGame(MinecraftServer server) {
        List<ServerPlayer> players = new ArrayList<>(server.m_6846_().m_11314_());
        if (players.isEmpty()) {
            return false;
        }

        removeFakeHider();
        // An instance left from an earlier round is unloaded and deleted right away here, not
        // through the deferred cleanup path.
        if (currentInstanceId != null) {
            WorldLoader.unloadWorld(server, currentInstanceId);
            MapManager.deleteInstance(server, currentInstanceId);
            currentInstanceId = null;
            gameLevel = null;
        }
        originalGameTypes.clear();
        hiderUuids.clear();
        eliminatedHiders.clear();
        seekerUuid = null;
        seekerLockPos = null;

        // With one player online that player is the seeker, and an armor stand created further
        // down acts as the only hider.
        boolean singlePlayer = players.size() == 1;
        if (singlePlayer) {
            // 单人测试模式：唯一玩家作为寻找者，由假躲藏者充当躲藏者
            ServerPlayer soloPlayer = players.get(0);
            seekerUuid = soloPlayer.m_20148_();
            originalGameTypes.put(soloPlayer.m_20148_(), currentGameType(soloPlayer));
        } else {
            // The seeker is chosen uniformly at random among the online players; every other
            // player becomes a hider.
            int seekerIndex = ThreadLocalRandom.current().nextInt(players.size());
            ServerPlayer seeker = players.get(seekerIndex);
            seekerUuid = seeker.m_20148_();

            for (ServerPlayer player : players) {
                // The game mode is recorded before anything changes it, and for the seeker as
                // well, so cleanup can restore every participant.
                originalGameTypes.put(player.m_20148_(), currentGameType(player));
                if (!player.m_20148_().equals(seekerUuid)) {
                    hiderUuids.add(player.m_20148_());
                }
            }
        }

        // ---- 地图选择 ----
        String resolvedMap = resolveMapName();
        ServerLevel targetLevel;
        BlockPos spawn;
        if (resolvedMap != null) {
            String instanceId = MapManager.createInstance(server, resolvedMap);
            if (instanceId == null) {
                broadcast(server, "地图 '" + resolvedMap + "' 加载失败，使用主世界。");
                targetLevel = server.m_129783_();
                spawn = targetLevel.m_220360_();
            } else {
                ServerLevel loaded = WorldLoader.loadWorld(server, instanceId);
                if (loaded == null) {
                    broadcast(server, "地图维度加载失败，使用主世界。");
                    // The instance created just above is deleted before falling back, since the
                    // round will not use it.
                    MapManager.deleteInstance(server, instanceId);
                    targetLevel = server.m_129783_();
                    spawn = targetLevel.m_220360_();
                } else {
                    currentInstanceId = instanceId;
                    gameLevel = loaded;
                    targetLevel = loaded;
                    // 使用模板记录的出生点
                    BlockPos templateSpawn = MapManager.readTemplateSpawn(resolvedMap);
                    // The spawn recorded with the map template wins; the loaded level's own spawn
                    // is used only if the template has none.
                    spawn = templateSpawn != null ? templateSpawn : targetLevel.m_220360_();
                    broadcast(server, "地图已加载：" + resolvedMap);
                }
            }
        } else {
            targetLevel = server.m_129783_();
            spawn = targetLevel.m_220360_();
        }

        // X and Z get 0.5 to land in the block's center; a spawn at (10, 64, -3) becomes (10.5,
        // 64, -2.5).
        double spawnX = spawn.m_123341_() + 0.5;
        double spawnY = spawn.m_123342_();
        double spawnZ = spawn.m_123343_() + 0.5;

        // Every online player is moved into the round's level and has its velocity zeroed so no
        // momentum carries over.
        for (ServerPlayer player : players) {
            player.m_8999_(targetLevel, spawnX, spawnY, spawnZ, player.m_146908_(), player.m_146909_());
            player.m_20256_(Vec3.f_82478_);
        }

        // 单人模式：创建假隐藏者实体
        if (singlePlayer) {
            // The stand is placed 3 blocks off on both X and Z from the spawn so it does not
            // overlap the seeker, and its id joins hiderUuids.
            fakeHider = new ArmorStand(EntityType.f_20529_, targetLevel);
            fakeHider.m_7678_(spawnX + 3, spawnY, spawnZ + 3, 0, 0);
            fakeHider.m_6593_(Component.m_237113_("假躲藏者"));
            fakeHider.m_20340_(true);
            fakeHider.m_20331_(false);
            fakeHider.m_20242_(false);
            targetLevel.m_7967_(fakeHider);
            // 将假隐藏者加入躲藏者列表
            hiderUuids.add(fakeHider.m_20148_());
        }

        // 寻找者锁定：在指定位置锁定
        seekerLockPos = new Vec3(spawnX, spawnY, spawnZ);

        // The seeker may have left since being chosen; the message then shows "?" and no title is
        // sent.
        ServerPlayer seeker = server.m_6846_().m_11259_(seekerUuid);
        String seekerName = seeker != null ? seeker.m_36316_().getName() : "?";
        broadcast(server, "准备完成。寻找者：" + seekerName + "，躲藏者人数：" + hiderUuids.size()
                + (singlePlayer ? "（单人测试模式）" : ""));
        // 向寻找者发送 title
        if (seeker != null) {
            sendTitle(seeker, Component.m_237113_("你是寻找者").m_130940_(ChatFormatting.RED),
                    Component.m_237113_("开始狩猎吧").m_130940_(ChatFormatting.RED), 10, 60, 10);
            seeker.m_213846_(Component.m_237113_("[HideAndSeek] 你是寻找者。"));
        }
        // 向躲藏者发送 title + 弹出能力选择界面
        for (UUID hiderId : hiderUuids) {
            ServerPlayer hider = server.m_6846_().m_11259_(hiderId);
            if (hider != null) {
                sendTitle(hider, Component.m_237113_("你是躲藏者").m_130940_(ChatFormatting.GREEN),
                        Component.m_237113_("快藏起来吧").m_130940_(ChatFormatting.GREEN), 10, 60, 10);
                hider.m_213846_(Component.m_237113_("[HideAndSeek] 你是躲藏者。"));

                // 向躲藏者发送能力池界面
                HideAndSeekNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> hider),
                        new OpenAbilityPoolS2CPacket()
                );
            }
        }

        // 同步躲藏者列表到所有客户端
        HideAndSeekNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(),
                new SyncHiderListS2CPacket(new ArrayList<>(hiderUuids)));

        return true;
    }

    /**
     * 为指定玩家发送随机方块伪装候选列表（选择伪装能力时使用）。
     */
    private void sendRandomDisguiseToPlayer(MinecraftServer server, ServerPlayer player) {
        List<ResourceLocation> candidateBlocks;
        if (!blockSetName.isEmpty()) {
            BlockSetSavedData data = BlockSetSavedData.get(server);
            Set<String> blocks = data.getBlocks(blockSetName);
            if (blocks != null && !blocks.isEmpty()) {
                candidateBlocks = blocks.stream()
                        .map(ResourceLocation::m_135820_)
                        .filter(rl -> rl != null && BuiltInRegistries.f_256975_.m_7745_(rl) != Blocks.f_50016_)
                        .collect(Collectors.toCollection(ArrayList::new));
            } else {
                candidateBlocks = getAllFullBlocks(player);
            }
        } else {
            candidateBlocks = getAllFullBlocks(player);
        }

        if (candidateBlocks.isEmpty()) {
            return;
        }
        int actualCount = Math.min(randomCount, candidateBlocks.size());
        // Shuffling and then taking a prefix gives a random sample with no repeated block.
        Collections.shuffle(candidateBlocks);
        List<String> chosen = candidateBlocks.subList(0, actualCount).stream()
                .map(ResourceLocation::toString)
                .collect(Collectors.toList());

        HideAndSeekNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new RandomDisguiseS2CPacket(chosen)
        );
    }

    /**
     * 获取所有完整方块（非 AIR，且拥有完整碰撞体积）。
     */
    private List<ResourceLocation> getAllFullBlocks(ServerPlayer player) {
        return BuiltInRegistries.f_256975_.m_6566_().stream()
                .filter(rl -> {
                    Block block = BuiltInRegistries.f_256975_.m_7745_(rl);
                    if (block == Blocks.f_50016_) return false;
                    return block.m_49966_().m_60838_(
                            player.m_9236_(), BlockPos.f_121853_);
                })
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * 服务器端处理躲藏者的能力选择。
     * @param player 发送选择包的玩家
     * @param ability 能力标识：shrink / disguise
     */
    public void handleAbilityChoice(ServerPlayer player, String ability) {
        if (state != GameState.HIDE_PHASE) {
            return;
        }
        if (!hiderUuids.contains(player.m_20148_())) {
            return;
        }

        MinecraftServer server = player.f_8924_;
        switch (ability) {
            case "shrink" -> {
                // 缩小模式：将玩家体型变为 0.5 倍
                ScaleManager.setScale(player, HIDER_SCALE);
                player.m_213846_(Component.m_237113_("[HideAndSeek] 你选择了缩小能力！已缩小到 "
                        + HIDER_SCALE + " 倍。"));
            }
            case "disguise" -> {
                // 伪装模式：向客户端发送随机方块列表
                sendRandomDisguiseToPlayer(server, player);
                player.m_213846_(Component.m_237113_("[HideAndSeek] 你选择了伪装能力！请选择一个方块。"));
            }
            default -> player.m_213846_(Component.m_237113_("[HideAndSeek] 未知技能选择。"));
        }
    }

    /**
     * 服务器端处理寻找者射击激光，目前不做任何处理。
     */
    public void handleLaserShoot(ServerPlayer player) {
    }

    /**
     * Walks a snapshot of the hider set so the set can change during the loop. Hiders who are
     * offline or in spectator mode are marked eliminated without a broadcast; live ones in the
     * seeker's level are caught within CATCH_DISTANCE.
     */
    private void checkForCaptures(MinecraftServer server, ServerPlayer seeker) {
        if (hiderUuids.isEmpty()) {
            return;
        }

        for (UUID hiderId : new HashSet<>(hiderUuids)) {
            if (eliminatedHiders.contains(hiderId)) {
                continue;
            }

            // 假隐藏者单独处理（armor stand，不是 ServerPlayer）
            if (fakeHider != null && hiderId.equals(fakeHider.m_20148_())) {
                if (!fakeHider.m_6084_()) {
                    eliminatedHiders.add(hiderId);
                    broadcast(server, "假躲藏者已被消灭！");
                    continue;
                }
                if (fakeHider.m_9236_() == seeker.m_9236_() && seeker.m_20280_(fakeHider) <= CATCH_DISTANCE_SQ) {
                    eliminatedHiders.add(hiderId);
                    fakeHider.m_146870_();
                    broadcast(server, "假躲藏者已被寻找者抓到！");
                }
                continue;
            }

            ServerPlayer hider = server.m_6846_().m_11259_(hiderId);
            if (hider == null) {
                eliminatedHiders.add(hiderId);
                continue;
            }
            // A hider already in spectator mode is marked out silently, whatever put them there.
            if (hider.m_5833_()) {
                eliminatedHiders.add(hiderId);
                continue;
            }
            // Distances are only compared within one level; a hider in another dimension can be
            // neither caught nor skipped for good.
            if (hider.m_9236_() != seeker.m_9236_()) {
                continue;
            }
            // A seeker 1.4 blocks away gives 1.96, within 2.25, so the hider is caught; 1.6 blocks
            // gives 2.56 and is not.
            if (seeker.m_20280_(hider) <= CATCH_DISTANCE_SQ) {
                eliminateHider(server, hider);
            }
        }
    }

    /**
     * Repeat calls and ids outside the round do nothing, so a hider is never eliminated or
     * announced twice. The game mode set here is undone by cleanup from originalGameTypes.
     */
    private void eliminateHider(MinecraftServer server, ServerPlayer hider) {
        UUID id = hider.m_20148_();
        if (!hiderUuids.contains(id) || eliminatedHiders.contains(id)) {
            return;
        }
        eliminatedHiders.add(id);
        changeGameMode(hider, GameType.SPECTATOR);
        broadcast(server, "躲藏者出局：" + hider.m_36316_().getName());
    }

    /**
     * Recounts from scratch on each call and changes no state: eliminated ids are skipped, the
     * stand counts while it exists, and a player counts while online and not in spectator mode.
     */
    private int aliveHiderCount(MinecraftServer server) {
        int alive = 0;
        for (UUID hiderId : hiderUuids) {
            if (eliminatedHiders.contains(hiderId)) {
                continue;
            }
            // 假隐藏者特殊处理
            if (fakeHider != null && hiderId.equals(fakeHider.m_20148_())) {
                if (fakeHider.m_6084_()) alive++;
                continue;
            }
            ServerPlayer hider = server.m_6846_().m_11259_(hiderId);
            if (hider != null && !hider.m_5833_()) {
                alive++;
            }
        }
        return alive;
    }

    /** 在躲藏阶段持续锁定寻找者位置。 */
    private void lockSeeker(MinecraftServer server, ServerPlayer seeker) {
        if (seekerLockPos == null) {
            // 锁定位置未设置时使用当前游戏世界的出生点
            ServerLevel level = (gameLevel != null) ? gameLevel : server.m_129783_();
            BlockPos spawn = level.m_220360_();
            seekerLockPos = new Vec3(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        }
        // 始终检查并强制回拉（即使离开指定维度也要拉回）
        ServerLevel level = (gameLevel != null) ? gameLevel : server.m_129783_();
        if (seeker.m_9236_() != level) {
            seeker.m_8999_(level, seekerLockPos.f_82479_, seekerLockPos.f_82480_, seekerLockPos.f_82481_,
                    seeker.m_146908_(), seeker.m_146909_());
        } else if (seeker.m_20182_().m_82557_(seekerLockPos) > 0.01) {
            // 在本维度内偏离锁定位置时也强制回拉
            seeker.m_8999_(level, seekerLockPos.f_82479_, seekerLockPos.f_82480_, seekerLockPos.f_82481_,
                    seeker.m_146908_(), seeker.m_146909_());
        }
        seeker.m_20256_(Vec3.f_82478_);
        seeker.m_7292_(new MobEffectInstance(
                MobEffects.f_19597_, 40, 255, false, false, false));
        seeker.m_7292_(new MobEffectInstance(
                MobEffects.f_19610_, 40, 0, false, false, false));
    }

    /** 解除寻找者的锁定效果。 */
    private void unlockSeeker(ServerPlayer seeker) {
        seeker.m_21195_(MobEffects.f_19597_);
        seeker.m_21195_(MobEffects.f_19610_);
    }

    /** 寻找阶段为寻找者施加永久移速效果。 */
    private void applySeekerSpeed(ServerPlayer seeker) {
        // Minecraft SPEED effect：每级 +20% 基础速度，1.2倍 = SPEED I
        if (seekerSpeed > 1.001f) {
            int amplifier = Math.max(0, Math.round((seekerSpeed - 1.0f) / 0.2f) - 1);
            int duration = Integer.MAX_VALUE;
            seeker.m_7292_(new MobEffectInstance(
                    MobEffects.f_19596_, duration, amplifier, false, false, true));
        }
    }

    /** 游戏结束时移除寻找者的移速效果。 */
    private void removeSeekerSpeed(ServerPlayer seeker) {
        seeker.m_21195_(MobEffects.f_19596_);
    }

    /**
     * Titles are sent only on whole-second ticks, so a number changes once per second and never on
     * the final tick, where ticksLeft is positive but below 20.
     */
    private void maybeSendHidePhaseCountdown(MinecraftServer server, int ticksLeft) {
        if (ticksLeft <= 0) {
            return;
        }
        if (ticksLeft % TICKS_PER_SECOND != 0) {
            return;
        }

        int secondsLeft = ticksLeft / TICKS_PER_SECOND;
        // 寻找者只看到最后5秒
        if (secondsLeft <= 5) {
            ServerPlayer seeker = getSeeker(server);
            if (seeker != null) {
                sendCountdownTitle(seeker, secondsLeft, ChatFormatting.RED);
            }
        }
        // 躲藏者只看到最后10秒
        if (secondsLeft <= 10) {
            for (UUID hiderId : hiderUuids) {
                if (eliminatedHiders.contains(hiderId)) {
                    continue;
                }
                ServerPlayer hider = server.m_6846_().m_11259_(hiderId);
                if (hider != null && !hider.m_5833_()) {
                    sendCountdownTitle(hider, secondsLeft, ChatFormatting.GREEN);
                }
            }
        }
    }

    /**
     * No fade and a 20-tick stay keep each number up until the next one replaces it.
     */
    private void sendCountdownTitle(ServerPlayer player, int secondsLeft, ChatFormatting color) {
        sendTitle(player,
                Component.m_237113_(Integer.toString(Math.max(0, secondsLeft))).m_130940_(color),
                Component.m_237119_(),
                0,
                TICKS_PER_SECOND,
                0);
    }

    /**
     * The timing packet goes before the text so the new title uses these fade and stay values; an
     * empty subtitle is sent as well.
     */
    private void sendTitle(ServerPlayer player, Component title, Component subtitle, int fadeInTicks, int stayTicks, int fadeOutTicks) {
        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(fadeInTicks, stayTicks, fadeOutTicks));
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));
    }

    /**
     * Null both when no round is running and when the seeker is offline; callers treat null as the
     * seeker having left.
     */
    private ServerPlayer getSeeker(MinecraftServer server) {
        if (seekerUuid == null) {
            return null;
        }
        return server.m_6846_().m_11259_(seekerUuid);
    }

    /**
     * Ignored in WAITING; in END the round's ids were already cleared by cleanup, so logouts there
     * match nothing. The seeker leaving ends the round at once. A hider leaving during the hide
     * phase never ends it here; if no hiders remain, the first seek tick finds none alive and ends
     * it.
     */
    private void handlePlayerLogout(MinecraftServer server, UUID playerId) {
        if (state == GameState.WAITING) {
            return;
        }
        if (playerId.equals(seekerUuid)) {
            startEnd(server, "寻找者已离开游戏。");
            return;
        }
        if (hiderUuids.contains(playerId)) {
            // A hider who logs out counts as out. Their scale record is removed and their game mode
            // restored now, while they are still listed, because cleanup cannot reset an offline
            // player.
            eliminatedHiders.add(playerId);
            // 清理该玩家的缩放数据
            ScaleManager.removeScale(playerId);
            ServerPlayer leaving = server.m_6846_().m_11259_(playerId);
            if (leaving != null) changeGameMode(leaving, originalGameTypes.get(playerId));
            if (state == GameState.SEEK_PHASE && aliveHiderCount(server) <= 0) {
                startEnd(server, "所有躲藏者都被抓到了，寻找者获胜！");
            }
        }
    }

    /**
     * Announces first, then restores players through cleanup, then starts the END timer; with
     * endSeconds 10 that is 200 ticks.
     */
    private void startEnd(MinecraftServer server, String message) {
        broadcast(server, message);
        cleanup(server);
        transition(server, GameState.END, endSeconds * TICKS_PER_SECOND);
    }

    /** 移除假隐藏者实体。 */
    private void removeFakeHider() {
        if (fakeHider != null) {
            fakeHider.m_146870_();
            fakeHider = null;
        }
    }

    /**
     * Order matters: players are moved out of the round level before the instance is marked for
     * deferred unload, and scale is reset before the game mode change. originalGameTypes is read
     * for teleporting, disguise and mode restoration and only cleared afterwards, since its keys
     * are the participant list.
     */
    private void cleanup(MinecraftServer server) {
        // 移除假隐藏者
        removeFakeHider();

        // 将玩家传送回主世界
        if (gameLevel != null) {
            // Teleports happen only when the round used its own instance; rounds played in the
            // overworld leave players where they are.
            ServerLevel overworld = server.m_129783_();
            BlockPos owSpawn = overworld.m_220360_();
            double ox = owSpawn.m_123341_() + 0.5;
            double oy = owSpawn.m_123342_();
            double oz = owSpawn.m_123343_() + 0.5;
            for (UUID uuid : originalGameTypes.keySet()) {
                ServerPlayer player = server.m_6846_().m_11259_(uuid);
                if (player != null) {
                    player.m_8999_(overworld, ox, oy, oz, player.m_146908_(), player.m_146909_());
                }
            }
        }

        // 清空客户端躲藏者列表
        HideAndSeekNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(),
                new SyncHiderListS2CPacket(List.of()));

        // 移除寻找者效果
        ServerPlayer seeker = getSeeker(server);
        if (seeker != null) {
            unlockSeeker(seeker);
            removeSeekerSpeed(seeker);
        }

        // 清理伪装
        for (UUID uuid : originalGameTypes.keySet()) {
            ServerPlayer player = server.m_6846_().m_11259_(uuid);
            if (player != null) {
                DisguiseManager.removeDisguise(player);
            } else {
                DisguiseManager.removeDisguise(uuid);
            }
        }

        // 恢复所有玩家的缩放值和游戏模式
        for (Map.Entry<UUID, GameType> entry : originalGameTypes.entrySet()) {
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            if (player != null) {
                // 在切换 gameMode 之前先恢复缩放值
                ScaleManager.resetScale(player);
                changeGameMode(player, entry.getValue());
            } else {
                // 玩家不在线，仅移除缩放记录
                ScaleManager.removeScale(entry.getKey());
            }
        }
        // With these cleared, getSeeker returns null and later logouts or captures match no one
        // until the next prepareGame.
        originalGameTypes.clear();
        hiderUuids.clear();
        eliminatedHiders.clear();
        seekerUuid = null;
        seekerLockPos = null;

        // 标记动态世界实例，由 onServerTick 延迟卸载
        cleanupDynamicWorld(server);
    }

    /**
     * 解析地图名称：优先使用配置的地图名，若不存在则随机选一个。
     * @return 地图名称，null 表示无可用地图
     */
    private String resolveMapName() {
        List<String> available = MapManager.getAvailableMaps();
        if (available.isEmpty()) {
            return null;
        }
        // 如果有配置的地图名且存在，使用它
        if (!mapName.isEmpty() && available.contains(mapName)) {
            return mapName;
        }
        // 否则随机选一个
        if (!mapName.isEmpty()) {
            LOGGER.warn("[HideAndSeek] Configured map '{}' not found, picking random", mapName);
        }
        return available.get(ThreadLocalRandom.current().nextInt(available.size()));
    }

    /**
     * 清理动态世界实例（若存在）：标记延迟清理，实际卸载由 onServerTick 执行。
     */
    private void cleanupDynamicWorld(MinecraftServer server) {
        if (currentInstanceId != null) {
            // 下一个 tick 开始时由 onServerTick 卸载并删除
            pendingCleanupInstanceId = currentInstanceId;
            currentInstanceId = null;
        }
        gameLevel = null;
    }

    /**
     * Skips the change when both the state and the tick count already match; otherwise both
     * counters are reset to the same value, floored at 0, so the bar starts full. Called from END
     * with WAITING and 0, it goes through because the state differs.
     */
    private void transition(MinecraftServer server, GameState newState, int ticksRemaining) {
        if (state == newState && ticksRemainingInState == ticksRemaining) {
            return;
        }
        LOGGER.info("[{}] State {} -> {}", HideAndSeekMod.MOD_ID, state, newState);
        state = newState;
        ticksRemainingInState = Math.max(0, ticksRemaining);
        ticksTotalInState = Math.max(0, ticksRemaining);
        updateBossBar(server);
    }

    /**
     * Every broadcast gets the same "[HideAndSeek] " prefix and goes to all players on the
     * server's list.
     */
    private void broadcast(MinecraftServer server, String message) {
        server.m_6846_().m_240416_(Component.m_237113_("[HideAndSeek] " + message), false);
    }

    /**
     * Only flips the gate; a round still has to be started with the start command.
     */
    private int commandOn(CommandSourceStack source) {
        if (enabled) {
            source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 已经开启。"), false);
            return 1;
        }
        enabled = true;
        source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 躲猫猫已开启！"), true);
        return 1;
    }

    /**
     * pendingStart is cleared before anything else so a start queued earlier in this tick cannot
     * run after the switch-off. A running round is cleaned up and the state set to WAITING before
     * the flag is cleared.
     */
    private int commandOff(CommandSourceStack source) {
        if (!enabled) {
            source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 已经关闭。"), false);
            return 1;
        }
        // 清除待开始标记，防止在关闭后仍触发 executeDeferredStart
        pendingStart = false;
        if (state != GameState.WAITING) {
            MinecraftServer server = source.m_81377_();
            broadcast(server, "管理员关闭了躲猫猫，本局强制结束。");
            cleanup(server);
            transition(server, GameState.WAITING, 0);
        }
        enabled = false;
        source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 躲猫猫已关闭。"), true);
        return 1;
    }

    /**
     * Checks run in order: enabled, settings loaded, no round running, no start already queued, at
     * least one player online. It only queues the start; prepareGame runs in the next tick's START
     * phase, after any pending instance cleanup.
     */
    private int commandStart(CommandSourceStack source) {
        if (!enabled) {
            source.m_81352_(Component.m_237113_("[HideAndSeek] 请先执行 /has on"));
            return 0;
        }
        MinecraftServer server = source.m_81377_();
        ensureSettingsLoaded(server);

        if (state != GameState.WAITING) {
            source.m_81352_(Component.m_237113_("[HideAndSeek] 游戏正在进行中，无法开始新的回合。"));
            return 0;
        }
        if (pendingStart) {
            source.m_81352_(Component.m_237113_("[HideAndSeek] 游戏正在准备中，请稍候。"));
            return 0;
        }
        if (server.m_6846_().m_11309_() < 1) {
            source.m_81352_(Component.m_237113_("[HideAndSeek] 至少需要 1 名玩家才能开始。"));
            return 0;
        }

        // 延迟启动：在下一个 tick 开始时执行 prepareGame
        pendingStart = true;
        broadcast(server, "游戏即将开始...");
        return 1;
    }

    /** 由 onServerTick 检测到 pendingStart 后调用 */
    private void executeDeferredStart(MinecraftServer server) {
        if (state != GameState.WAITING) {
            return;
        }
        if (!prepareGame(server)) {
            broadcast(server, "开始失败，请稍后再试。");
            transition(server, GameState.WAITING, 0);
            return;
        }
        transition(server, GameState.HIDE_PHASE, hideSeconds * TICKS_PER_SECOND);
        broadcast(server, "躲藏阶段开始（" + hideSeconds + "秒）。");
    }

    /**
     * Unlike startEnd, this skips the END phase and returns to WAITING right after cleanup.
     */
    private int commandStop(CommandSourceStack source) {
        if (!enabled) {
            source.m_81352_(Component.m_237113_("[HideAndSeek] 请先执行 /has on"));
            return 0;
        }
        MinecraftServer server = source.m_81377_();
        ensureSettingsLoaded(server);

        if (state == GameState.WAITING) {
            source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 当前已在等待人员就位阶段。"), false);
            return 1;
        }

        broadcast(server, "管理员已强制结束本局，回到等待人员就位。");
        cleanup(server);
        transition(server, GameState.WAITING, 0);
        return 1;
    }

    /**
     * The player lookup throws when the source is not a player, which is caught and reported. Sets
     * are copied into a LinkedHashMap so the screen receives them in the order getSetNames
     * returns, and every available map is sent with its icon bytes.
     */
    private int commandConfig(CommandSourceStack source) {
        if (!enabled) {
            source.m_81352_(Component.m_237113_("[HideAndSeek] 请先执行 /has on"));
            return 0;
        }
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("[HideAndSeek] 该指令只能由玩家在游戏内执行。"));
            return 0;
        }
        ensureSettingsLoaded(source.m_81377_());

        // 收集所有方块集
        BlockSetSavedData bsData = BlockSetSavedData.get(source.m_81377_());
        Map<String, List<String>> blockSetsMap = new LinkedHashMap<>();
        for (String name : bsData.getSetNames()) {
            Set<String> blocks = bsData.getBlocks(name);
            blockSetsMap.put(name, blocks != null ? new ArrayList<>(blocks) : new ArrayList<>());
        }

        // 收集所有可用地图及其图标
        List<OpenAdminConfigS2CPacket.MapEntry> mapEntries = new ArrayList<>();
        for (String name : MapManager.getAvailableMaps()) {
            byte[] icon = MapManager.readMapIcon(name);
            mapEntries.add(new OpenAdminConfigS2CPacket.MapEntry(name, icon));
        }

        HideAndSeekNetwork.openAdminConfigScreen(
                player, hideSeconds, seekSeconds, endSeconds, blockSetName, randomCount,
                blockSetsMap, mapEntries, mapName, seekerSpeed);
        source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 已打开设置界面。"), false);
        return 1;
    }

    /**
     * An id that resolves to air, including any the block registry does not contain, is rejected;
     * any player target can be disguised whether or not a round is running.
     */
    private int commandDisguise(CommandSourceStack source, ServerPlayer target, ResourceLocation blockId) {
        Block block = BuiltInRegistries.f_256975_.m_7745_(blockId);
        if (block == Blocks.f_50016_) {
            source.m_81352_(Component.m_237113_("[HideAndSeek] 无效的方块：" + blockId));
            return 0;
        }
        DisguiseManager.setDisguise(target, block);
        source.m_288197_(() -> Component.m_237113_("[HideAndSeek] "
                + target.m_36316_().getName() + " 已伪装为 " + blockId), true);
        return 1;
    }

    private int commandUndisguise(CommandSourceStack source, ServerPlayer target) {
        DisguiseManager.removeDisguise(target);
        source.m_288197_(() -> Component.m_237113_("[HideAndSeek] "
                + target.m_36316_().getName() + " 已取消伪装"), true);
        return 1;
    }

    /**
     * 将玩家位置对齐到所在方块中心（X、Z 取中心，Y 取方块底部）。
     */
    private int commandAlign(CommandSourceStack source) {
        if (source.m_81373_() instanceof ServerPlayer player) {
            BlockPos pos = player.m_20183_();
            player.m_6021_(
                    pos.m_123341_() + 0.5,
                    pos.m_123342_(),
                    pos.m_123343_() + 0.5
            );
            source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 已对齐到方块中心。"), false);
            return 1;
        }
        source.m_81352_(Component.m_237113_("[HideAndSeek] 只有玩家可以使用此命令。"));
        return 0;
    }

    /**
     * 向调用命令的玩家发送能力池界面。
     */
    private int commandHiderAbilityPool(CommandSourceStack source) {
        if (source.m_81373_() instanceof ServerPlayer player) {
            HideAndSeekNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new OpenAbilityPoolS2CPacket()
            );
            return 1;
        }
        source.m_81352_(Component.m_237113_("[HideAndSeek] 只有玩家可以使用此命令。"));
        return 0;
    }

    /**
     * 随机选择指定数量方块并发送给调用玩家，用于伪装能力选择。
     * @param filter 可选的筛选条件：方块集名（set:xxx）或 namespace，null 表示全部完整方块
     */
    private int commandRandomDisguise(CommandSourceStack source, int count, String filter) {
        if (source.m_81373_() instanceof ServerPlayer player) {
            List<ResourceLocation> candidateBlocks;

            if (filter != null && filter.startsWith("set:")) {
                // 使用指定的方块集作为候选池
                String setName = filter.substring(4);
                BlockSetSavedData data = BlockSetSavedData.get(source.m_81377_());
                Set<String> blocks = data.getBlocks(setName);
                if (blocks == null) {
                    source.m_81352_(Component.m_237113_("[HideAndSeek] 方块集 '" + setName + "' 不存在。"));
                    return 0;
                }
                if (blocks.isEmpty()) {
                    source.m_81352_(Component.m_237113_("[HideAndSeek] 方块集 '" + setName + "' 是空的。"));
                    return 0;
                }
                candidateBlocks = blocks.stream()
                        .map(ResourceLocation::m_135820_)
                        .filter(rl -> rl != null && BuiltInRegistries.f_256975_.m_7745_(rl) != Blocks.f_50016_)
                        .collect(Collectors.toCollection(ArrayList::new));
            } else {
                // 获取所有完整方块（命名空间过滤）
                candidateBlocks = BuiltInRegistries.f_256975_.m_6566_().stream()
                        .filter(rl -> {
                            if (filter != null && !rl.m_135827_().equals(filter)) {
                                return false;
                            }
                            Block block = BuiltInRegistries.f_256975_.m_7745_(rl);
                            if (block == Blocks.f_50016_) {
                                return false;
                            }
                            return block.m_49966_().m_60838_(
                                    player.m_9236_(), BlockPos.f_121853_);
                        })
                        .collect(Collectors.toCollection(ArrayList::new));
            }

            if (candidateBlocks.isEmpty()) {
                source.m_81352_(Component.m_237113_("[HideAndSeek] 没有找到可用的方块。"));
                return 0;
            }

            int actualCount = Math.min(count, candidateBlocks.size());
            // 随机打乱并取前 N 个
            Collections.shuffle(candidateBlocks);
            List<String> chosen = candidateBlocks.subList(0, actualCount).stream()
                    .map(ResourceLocation::toString)
                    .collect(Collectors.toList());

            HideAndSeekNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new RandomDisguiseS2CPacket(chosen)
            );
            source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 已发送 " + actualCount + " 个随机方块供选择。"), false);
            return 1;
        }
        source.m_81352_(Component.m_237113_("[HideAndSeek] 只有玩家可以使用此命令。"));
        return 0;
    }

    /**
     * createSet returns false when the name is taken, which is reported as the set already
     * existing.
     */
    private int commandBlockSetCreate(CommandSourceStack source, String name) {
        BlockSetSavedData data = BlockSetSavedData.get(source.m_81377_());
        if (data.createSet(name)) {
            source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 方块集 '" + name + "' 已创建。"), true);
            return 1;
        }
        source.m_81352_(Component.m_237113_("[HideAndSeek] 方块集 '" + name + "' 已存在。"));
        return 0;
    }

    /**
     * deleteSet returns false when no set has that name.
     */
    private int commandBlockSetDelete(CommandSourceStack source, String name) {
        BlockSetSavedData data = BlockSetSavedData.get(source.m_81377_());
        if (data.deleteSet(name)) {
            source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 方块集 '" + name + "' 已删除。"), true);
            return 1;
        }
        source.m_81352_(Component.m_237113_("[HideAndSeek] 方块集 '" + name + "' 不存在。"));
        return 0;
    }

    /**
     * The block is validated before the set is looked up, so an air or unknown id is reported even
     * for a missing set; a false result from addBlock means the block was already there.
     */
    private int commandBlockSetAdd(CommandSourceStack source, String name, ResourceLocation blockId) {
        // 验证方块存在
        Block block = BuiltInRegistries.f_256975_.m_7745_(blockId);
        if (block == Blocks.f_50016_) {
            source.m_81352_(Component.m_237113_("[HideAndSeek] 无效的方块：" + blockId));
            return 0;
        }
        BlockSetSavedData data = BlockSetSavedData.get(source.m_81377_());
        if (!data.hasSet(name)) {
            source.m_81352_(Component.m_237113_("[HideAndSeek] 方块集 '" + name + "' 不存在。"));
            return 0;
        }
        if (data.addBlock(name, blockId.toString())) {
            source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 已将 " + blockId + " 添加到方块集 '" + name + "'。"), true);
            return 1;
        }
        source.m_81352_(Component.m_237113_("[HideAndSeek] " + blockId + " 已在方块集 '" + name + "' 中。"));
        return 0;
    }

    /**
     * The block id is not resolved here, so entries for ids that no longer name a block can still
     * be removed as stored strings.
     */
    private int commandBlockSetRemove(CommandSourceStack source, String name, ResourceLocation blockId) {
        BlockSetSavedData data = BlockSetSavedData.get(source.m_81377_());
        if (!data.hasSet(name)) {
            source.m_81352_(Component.m_237113_("[HideAndSeek] 方块集 '" + name + "' 不存在。"));
            return 0;
        }
        if (data.removeBlock(name, blockId.toString())) {
            source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 已从方块集 '" + name + "' 中移除 " + blockId + "。"), true);
            return 1;
        }
        source.m_81352_(Component.m_237113_("[HideAndSeek] " + blockId + " 不在方块集 '" + name + "' 中。"));
        return 0;
    }

    /**
     * A null name lists all set names; a given name lists that set's blocks with their count, or
     * reports the set as missing or empty.
     */
    private int commandBlockSetList(CommandSourceStack source, String name) {
        BlockSetSavedData data = BlockSetSavedData.get(source.m_81377_());
        if (name == null) {
            Set<String> names = data.getSetNames();
            if (names.isEmpty()) {
                source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 没有自定义方块集。"), false);
            } else {
                source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 方块集列表: " + String.join(", ", names)), false);
            }
            return 1;
        }
        Set<String> blocks = data.getBlocks(name);
        if (blocks == null) {
            source.m_81352_(Component.m_237113_("[HideAndSeek] 方块集 '" + name + "' 不存在。"));
            return 0;
        }
        if (blocks.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 方块集 '" + name + "' 是空的。"), false);
        } else {
            source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 方块集 '" + name + "' (" + blocks.size() + " 个): " + String.join(", ", blocks)), false);
        }
        return 1;
    }

    /**
     * Clamps every value, checks the map name, applies the new values to the fields and to saved
     * data, stretches or shrinks the live phase timer, and broadcasts the result. Setting
     * settingsLoaded keeps a later ensureSettingsLoaded from overwriting these values.
     */
    public void updateSettings(
            MinecraftServer server,
            ServerPlayer changer,
            int newHideSeconds,
            int newSeekSeconds,
            int newEndSeconds,
            String newBlockSetName,
            int newRandomCount,
            String newMapName,
            float newSeekerSpeed) {
        ensureSettingsLoaded(server);

        int clampedHide = clampSeconds(newHideSeconds);
        int clampedSeek = clampSeconds(newSeekSeconds);
        int clampedEnd = clampSeconds(newEndSeconds);
        // randomCount is kept in 1..28 and seeker speed in 0.1..5.0; these two are clamped
        // silently, while clamped times are reported to the changer.
        int clampedRandom = Math.max(1, Math.min(28, newRandomCount));
        float clampedSpeed = Math.max(0.1f, Math.min(5.0f, newSeekerSpeed));
        String safeSetName = (newBlockSetName != null) ? newBlockSetName : "";
        String safeMapName = (newMapName != null) ? newMapName : "";

        // 验证地图名存在性
        if (!safeMapName.isEmpty()) {
            List<String> available = MapManager.getAvailableMaps();
            if (!available.contains(safeMapName)) {
                changer.m_213846_(Component.m_237113_(
                        "[HideAndSeek] 地图 '" + safeMapName + "' 不存在，已忽略。"));
                // An unknown map name keeps the previous map instead of clearing it to random.
                safeMapName = mapName; // 保持原值
            }
        }

        // Comparing with the raw inputs tells whether any of the three times was out of range.
        if (clampedHide != newHideSeconds
                || clampedSeek != newSeekSeconds
                || clampedEnd != newEndSeconds) {
            changer.m_213846_(Component.m_237113_("[HideAndSeek] 时间参数已自动限制在 "
                    + MIN_CONFIG_SECONDS + "~" + MAX_CONFIG_SECONDS + " 秒范围内。"));
        }

        hideSeconds = clampedHide;
        seekSeconds = clampedSeek;
        endSeconds = clampedEnd;
        blockSetName = safeSetName;
        randomCount = clampedRandom;
        seekerSpeed = clampedSpeed;
        mapName = safeMapName;
        settingsLoaded = true;

        HideAndSeekSettingsSavedData settings = HideAndSeekSettingsSavedData.get(server);
        settings.setTimings(hideSeconds, seekSeconds, endSeconds);
        settings.setPoolSettings(blockSetName, randomCount);
        settings.setSeekerSpeed(seekerSpeed);
        settings.setMapName(mapName);

        // Only the timer of the phase now running is adjusted; a change to another phase's length
        // applies when that phase next starts.
        if (state == GameState.HIDE_PHASE) {
            adjustCurrentStateTimer(hideSeconds * TICKS_PER_SECOND);
        } else if (state == GameState.SEEK_PHASE) {
            adjustCurrentStateTimer(seekSeconds * TICKS_PER_SECOND);
        } else if (state == GameState.END) {
            adjustCurrentStateTimer(endSeconds * TICKS_PER_SECOND);
        }

        updateBossBar(server);
        broadcast(server, "管理员已更新设置：躲藏 " + hideSeconds + "秒，寻找 " + seekSeconds + "秒，结束 " + endSeconds + "秒"
                + (safeSetName.isEmpty() ? "，方块池=全部" : "，方块池=" + safeSetName)
                + "，随机数量=" + clampedRandom
                + "，追捕者速度=" + String.format("%.1f", seekerSpeed)
                + (mapName.isEmpty() ? "，地图=随机" : "，地图=" + mapName) + "。");
    }

    /**
     * Keeps the time already spent and applies it to the new length. Seek with 3600 total and 2400
     * left has 1200 elapsed; a new 120 s length gives 2400 total and 1200 left. A length shorter
     * than the elapsed time leaves 0, and the next tick's decrement ends the phase.
     */
    private void adjustCurrentStateTimer(int newTotalTicks) {
        int safeNewTotal = Math.max(0, newTotalTicks);
        int elapsedTicks = Math.max(0, ticksTotalInState - ticksRemainingInState);
        ticksTotalInState = safeNewTotal;
        ticksRemainingInState = Math.max(0, ticksTotalInState - elapsedTicks);
    }

    public int getHideSeconds() {
        return hideSeconds;
    }

    public int getSeekSeconds() {
        return seekSeconds;
    }

    public int getEndSeconds() {
        return endSeconds;
    }

    /**
     * Values outside 1..3600 snap to the nearest bound: 0 becomes 1 and 5000 becomes 3600.
     */
    private int clampSeconds(int seconds) {
        if (seconds < MIN_CONFIG_SECONDS) {
            return MIN_CONFIG_SECONDS;
        }
        if (seconds > MAX_CONFIG_SECONDS) {
            return MAX_CONFIG_SECONDS;
        }
        return seconds;
    }

    /**
     * Runs every tick from tick and again from updateBossBar, adding every online player each time
     * so the bar reaches everyone on the list.
     */
    private void ensureBossBar(MinecraftServer server) {
        if (bossBar == null) {
            bossBar = new ServerBossEvent(Component.m_237113_("等待人员就位"), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.PROGRESS);
            bossBar.m_8321_(true);
            bossBar.m_142711_(1.0f);
        }
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            bossBar.m_6543_(player);
        }
    }

    /**
     * Title and progress are recomputed from the current state and counters on each call.
     */
    private void updateBossBar(MinecraftServer server) {
        if (server == null) {
            return;
        }
        ensureBossBar(server);
        if (bossBar == null) {
            return;
        }
        bossBar.m_6456_(currentBossBarTitle());
        bossBar.m_142711_(currentBossBarProgress());
    }

    private Component currentBossBarTitle() {
        return switch (state) {
            case WAITING -> Component.m_237113_("等待人员就位");
            case HIDE_PHASE -> Component.m_237113_("躲藏：" + formatTime(ticksRemainingInState));
            case SEEK_PHASE -> Component.m_237113_("寻找：" + formatTime(ticksRemainingInState));
            case END -> Component.m_237113_("结束：" + formatTime(ticksRemainingInState));
        };
    }

    /**
     * WAITING and a zero total show a full bar; otherwise remaining over total, clamped to 0..1,
     * so 150 of 600 ticks gives 0.25.
     */
    private float currentBossBarProgress() {
        if (state == GameState.WAITING || ticksTotalInState <= 0) {
            return 1.0f;
        }
        float progress = (float) ticksRemainingInState / ticksTotalInState;
        if (progress < 0.0f) {
            return 0.0f;
        }
        if (progress > 1.0f) {
            return 1.0f;
        }
        return progress;
    }

    /**
     * Ticks are rounded up to whole seconds so the display reaches 0 only when the timer does: 1
     * tick shows "1秒", 1180 ticks is 59 s and shows "59秒", 3600 ticks is 180 s and shows "3分0秒".
     */
    private String formatTime(int ticks) {
        int seconds = Math.max(0, (ticks + TICKS_PER_SECOND - 1) / TICKS_PER_SECOND);
        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        if (minutes <= 0) {
            return seconds + "秒";
        }
        return minutes + "分" + remainingSeconds + "秒";
    }

    private GameType currentGameType(ServerPlayer player) {
        return player.f_8941_.m_9290_();
    }

    private void changeGameMode(ServerPlayer player, GameType gameType) {
        player.f_8941_.m_143473_(gameType);
    }

    // ==================== 地图投票 ====================

    private int commandVoteMap(CommandSourceStack source) {
        if (!enabled) {
            source.m_81352_(Component.m_237113_("[HideAndSeek] 请先执行 /has on"));
            return 0;
        }

        MinecraftServer server = source.m_81377_();
        List<String> availableMaps = MapManager.getAvailableMaps();
        if (availableMaps.isEmpty()) {
            source.m_81352_(Component.m_237113_("[HideAndSeek] 没有可用的地图。请在 maps/ 文件夹中添加地图。"));
            return 0;
        }

        // 构建地图信息列表
        List<OpenVoteMapS2CPacket.MapInfo> mapInfos = new ArrayList<>();
        for (String name : availableMaps) {
            byte[] icon = MapManager.readMapIcon(name);
            mapInfos.add(new OpenVoteMapS2CPacket.MapInfo(name, icon));
        }

        // 重置投票状态
        mapVotes.clear();
        voteMapActive = true;

        // 向所有在线玩家发送投票界面
        OpenVoteMapS2CPacket packet = new OpenVoteMapS2CPacket(mapInfos);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            HideAndSeekNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player), packet);
        }

        broadcast(server, "地图投票已开启！请选择你想玩的地图。");
        source.m_288197_(() -> Component.m_237113_("[HideAndSeek] 已向所有玩家发送地图投票界面。"), false);
        return 1;
    }

    /**
     * 处理玩家的投票。
     */
    public void handleVote(ServerPlayer player, String votedMapName) {
        if (!voteMapActive) {
            return;
        }

        // 验证地图名称
        List<String> availableMaps = MapManager.getAvailableMaps();
        if (!availableMaps.contains(votedMapName)) {
            return;
        }

        // 记录投票
        mapVotes.put(player.m_20148_(), votedMapName);
        broadcast(player.f_8924_,
                player.m_36316_().getName() + " 投票选择了地图: " + votedMapName);

        // 检查是否所有在线玩家都已投票
        int onlineCount = player.f_8924_.m_6846_().m_11314_().size();
        if (mapVotes.size() >= onlineCount) {
            resolveVote(player.f_8924_);
        }
    }

    /**
     * 结算投票结果，选择票数最高的地图。
     */
    private void resolveVote(MinecraftServer server) {
        voteMapActive = false;

        // 统计票数
        Map<String, Integer> tally = new HashMap<>();
        for (String vote : mapVotes.values()) {
            tally.merge(vote, 1, Integer::sum);
        }

        // 找出最高票
        String winner = tally.entrySet().stream()
                .max(Map.Entry.comparingByValue())
                .map(Map.Entry::getKey)
                .orElse("");

        int winnerVotes = tally.getOrDefault(winner, 0);
        mapVotes.clear();

        if (!winner.isEmpty()) {
            // 保存到 SavedData
            mapName = winner;
            settingsLoaded = true;
            HideAndSeekSettingsSavedData.get(server).setMapName(mapName);

            broadcast(server, "投票结束！地图 '" + winner + "' 以 " + winnerVotes + " 票胜出！");
        }
    }
}
