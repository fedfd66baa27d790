// Plain stand-in for the host (Minecraft 1.20.1 / Forge); see README.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The client of an integrated game: one window (427x240 GUI pixels), a local player bound to a
 * server player, a copy of that player's level. No real window: input comes from the host's part
 * of a run (aim, use key, clicks, typing) and frames are recorded or painted into images.
 */
public class Minecraft {
    private static Minecraft instance;

    /** level */
    public ClientLevel f_91073_;
    /** player */
    public LocalPlayer f_91074_;
    /** options */
    public final Options f_91066_ = new Options();
    /** hitResult */
    public HitResult f_91077_;
    /** screen */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    private final ServerPlayer bound;
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final TextureManager textureManager = new TextureManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final int guiWidth = 427, guiHeight = 240;
    private double fov = 70;
    private final java.util.Queue<Runnable> tasks = new java.util.ArrayDeque<>();

    private Minecraft(ServerPlayer player) {
        this.bound = player;
        followLevel((ServerLevel) player.m_9236_());
    }

    /** getInstance: null until a client is started */
    public static Minecraft m_91087_() { return instance; }

    /** Starts the client of an integrated game, playing as the given server player. */
    public static Minecraft start(ServerPlayer player) {
        if (instance != null) instance.f_91073_.close();
        instance = new Minecraft(player);
        return instance;
    }

    /** Closes the client (a dedicated server run has none). */
    public static void stop() {
        if (instance != null) instance.f_91073_.close();
        instance = null;
    }

    public ServerPlayer boundPlayer() { return bound; }

    public MinecraftServer server() { return bound.f_8924_; }

    /** The client follows its player into another level. */
    public void followLevel(ServerLevel level) {
        if (f_91073_ != null) f_91073_.close();
        f_91073_ = new ClientLevel(level);
        f_91074_ = new LocalPlayer(f_91073_, bound);
    }

    /** setScreen: the old screen is removed, the new one laid out at the window's GUI size; null closes */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        // Null always closes here; the host may show a title or death screen in its place.
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, guiWidth, guiHeight);
    }

    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    /** getTextureManager */
    public TextureManager m_91097_() { return textureManager; }

    /** renderBuffers */
    public RenderBuffers m_91269_() { return renderBuffers; }

    /** Work for the client's thread (messages from the server), run at the start of its next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** One client tick: the queued work, then ClientTickEvent START and END. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** What the crosshair points at. */
    public void aim(HitResult hit) { f_91077_ = hit; }

    /**
     * The use key goes down. As the host does on a press with no screen open, a block under the
     * crosshair is used with each hand in turn (on the client copy, then on the server) until one
     * use is consumed.
     */
    public void pressUse() {
        f_91066_.f_92095_.m_7249_(true);
        if (f_91080_ != null || !(f_91077_ instanceof BlockHitResult hit)) return;
        for (InteractionHand hand : InteractionHand.values()) {
            var clientResult = f_91073_.m_8055_(hit.m_82425_()).m_60664_(f_91073_, f_91074_, hand, hit);
            if (!clientResult.m_19077_() && !f_91074_.m_21120_(hand).m_41619_()) {
                clientResult = f_91074_.m_21120_(hand).m_41661_(new UseOnContext(f_91074_, hand, hit));
            }
            var serverResult = bound.f_8941_.m_7179_(bound, bound.m_9236_(), bound.m_21120_(hand), hand, hit);
            // Nothing follows a failed block use here; the host then tries using the held item
            // itself.
            if (clientResult.m_19077_() || serverResult.m_19077_()) return;
        }
    }

    /** The use key goes up. */
    public void releaseUse() { f_91066_.f_92095_.m_7249_(false); }

    /**
     * Draws one frame of the world: ViewportEvent.ComputeFov, then every block entity with its
     * renderer and every other player between RenderPlayerEvent.Pre and Post. Returns what was
     * drawn.
     */
    public MultiBufferSource.BufferSource renderFrame(float partialTick) {
        // The base is fixed at 70 here; the host starts from the player's field-of-view option.
        ViewportEvent.ComputeFov fovEvent = new ViewportEvent.ComputeFov(70);
        MinecraftForge.EVENT_BUS.post(fovEvent);
        fov = fovEvent.getFOV();
        entityRenderDispatcher.prepare(f_91074_.m_146908_(), f_91074_.m_146909_());
        MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
        for (Map.Entry<BlockPos, BlockEntity> e : f_91073_.blockEntities().entrySet()) {
            BlockEntityRenderer<BlockEntity> renderer = BlockEntityRenderers.renderer(e.getValue().m_58903_());
            if (renderer == null) continue;
            PoseStack pose = new PoseStack();
            // World coordinates here; the host translates each block entity relative to the
            // camera.
            pose.m_252880_(e.getKey().m_123341_(), e.getKey().m_123342_(), e.getKey().m_123343_());
            // Light and overlay are fixed here; the host passes the light at each block's
            // position.
            renderer.m_6922_(e.getValue(), partialTick, pose, buffer, 0xF000F0, 10 << 16);
        }
        for (Entity entity : f_91073_.followed().entities()) {
            if (!(entity instanceof Player player) || player == bound) continue;
            PoseStack pose = new PoseStack();
            var at = player.m_20182_();
            pose.m_85837_(at.f_82479_, at.f_82480_, at.f_82481_);
            MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, pose));
            var m = pose.m_85850_().m_252922_();
            buffer.record("player " + player.m_36316_().getName() + " at " + MultiBufferSource.BufferSource.format(m.transformPosition(new org.joml.Vector3f()))
                    + String.format(java.util.Locale.ROOT, " scale %.2f", m.getScale(new org.joml.Vector3f()).y));
            MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, pose));
        }
        return buffer;
    }

    /** The field of view of the last frame. */
    public double fov() { return fov; }

    /** A left click at a GUI position on the open screen. */
    public boolean click(double x, double y) { return f_91080_ != null && f_91080_.m_6375_(x, y, 0); }

    /** A left click in the middle of the open screen's widget that shows this label. */
    public boolean clickWidget(String label) {
        if (f_91080_ == null) return false;
        for (var listener : f_91080_.m_6702_()) {
            if (listener instanceof net.minecraft.client.gui.components.AbstractWidget w && w.m_6035_().getString().equals(label)) {
                return click(w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0);
            }
        }
        return false;
    }

    /** Typed characters for the open screen. */
    public void type(String text) {
        for (char c : text.toCharArray()) if (f_91080_ != null) f_91080_.m_5534_(c, 0);
    }

    /** A key press (GLFW key code) for the open screen. */
    public boolean pressKey(int key) { return f_91080_ != null && f_91080_.m_7933_(key, 0, 0); }

    /** Paints the open screen with the pointer at (mouseX, mouseY). */
    public GuiGraphics paintScreen(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics(this, guiWidth, guiHeight);
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, 0);
        return g;
    }

    /** Saves the painted screen as a PNG. */
    public void saveScreen(Path file, int mouseX, int mouseY) throws IOException {
        BufferedImage image = paintScreen(mouseX, mouseY).image();
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
    }
}
