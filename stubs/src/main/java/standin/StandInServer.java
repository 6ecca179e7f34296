// Stand-in for a Bukkit server: loads plug-ins by their plugin.yml, keeps a world of blocks and fires the events of what players do.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, World {

    private final File folder;
    private final List<Plugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Map<Block, Material> blocks = new HashMap<>();

    /** A server whose plug-ins keep their data under folder/plugins. */
    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml through the loader, registers its commands, creates its main class and enables it. */
    public Plugin load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = Objects.requireNonNull(loader.getResourceAsStream("plugin.yml"), "no plugin.yml")) {
            description = new Yaml().load(in);
        }
        if (description.get("commands") instanceof Map<?, ?> declared)
            for (Object name : declared.keySet())
                commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString()));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugins.forEach(Plugin::onDisable);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        if (players.containsKey(name))
            return players.get(name);
        return new OfflinePlayer() {
            public UUID getUniqueId() {
                return StandInPlayer.uuid(name);
            }

            public String getName() {
                return name;
            }

            public boolean hasPlayedBefore() {
                return false;
            }
        };
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
                handlers.add(new SimpleEntry<>(listener, method));
    }

    /** Calls each handler whose parameter takes the event. */
    public <T extends Event> T callEvent(T event) {
        // Handlers run in registration order, each even after an earlier one cancelled the event,
        // where Bukkit orders them by priority and can skip cancelled events.
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event))
                continue;
            // A handler's exception stops the call here, where Bukkit logs it and goes on to the
            // next handler.
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
            }
        }
        return event;
    }

    /** The stand-in has one world. */
    @Override
    public String getName() {
        return "world";
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new Place(this, x, y, z);
    }

    public StandInPlayer player(String name) {
        return Objects.requireNonNull(players.get(name), name + " has not joined");
    }

    public StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(name);
        players.put(name, player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Runs a typed command line, without its slash; returns false for an unknown command. */
    public boolean command(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Each action below returns whether its event was cancelled. */
    public boolean place(Player player, int x, int y, int z, Material type) {
        Block block = getBlockAt(x, y, z);
        Material before = block.getType();
        set(block, type);
        boolean cancelled = callEvent(new BlockPlaceEvent(block, player)).isCancelled();
        if (cancelled)
            set(block, before);
        return cancelled;
    }

    /** A right-click on a chest that is not cancelled opens it. */
    public boolean click(StandInPlayer player, int x, int y, int z, boolean left) {
        Place block = new Place(this, x, y, z);
        Action action = left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
        boolean cancelled = callEvent(new PlayerInteractEvent(player, action, block)).isCancelled();
        // Opening only records the viewer; Bukkit also fires an InventoryOpenEvent, which could
        // still stop it.
        if (!cancelled && !left && block.getType() == Material.CHEST)
            player.viewing = block;
        return cancelled;
    }

    public boolean breakBlock(Player player, int x, int y, int z) {
        Block block = getBlockAt(x, y, z);
        boolean cancelled = callEvent(new BlockBreakEvent(block, player)).isCancelled();
        if (!cancelled)
            set(block, Material.AIR);
        return cancelled;
    }

    /** Blows up the blocks within one block of the point that the event leaves in its list; returns how many. */
    public int explode(int x, int y, int z) {
        // A fixed 3×3×3 cube round the point, unlike Bukkit's explosions, whose reach depends on
        // their power and the blocks' resistance.
        List<Block> near = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                for (int dz = -1; dz <= 1; dz++) {
                    Block block = getBlockAt(x + dx, y + dy, z + dz);
                    if (block.getType() != Material.AIR)
                        near.add(block);
                }
        EntityExplodeEvent event = callEvent(new EntityExplodeEvent(near));
        if (event.isCancelled())
            return 0;
        event.blockList().forEach(block -> set(block, Material.AIR));
        return event.blockList().size();
    }

    /** The hopper at x y z pulls an item from the block above it; returns whether the item moved. */
    public boolean hopper(int x, int y, int z) {
        Place hopper = new Place(this, x, y, z);
        // The event carries no item or destination, unlike Bukkit's, and no contents change either
        // way; only the cancel result is reported.
        return !callEvent(new InventoryMoveItemEvent(new Place(this, x, y + 1, z), hopper)).isCancelled();
    }

    private void set(Block block, Material type) {
        if (type == Material.AIR)
            blocks.remove(block);
        else
            blocks.put(block, type);
    }

    /** A position of the world: its block, and the inventory that the block holds. */
    private record Place(StandInServer world, int x, int y, int z) implements Block, Inventory {

        @Override
        public Location getLocation() {
            return new Location(world, x, y, z);
        }

        @Override
        public Material getType() {
            return world.blocks.getOrDefault(this, Material.AIR);
        }

        @Override
        public Block getRelative(BlockFace face) {
            return world.getBlockAt(x + face.getModX(), y, z + face.getModZ());
        }

        @Override
        public BlockState getState() {
            Chest chest = () -> this;
            return getType() == Material.CHEST ? chest : new BlockState() {
            };
        }

        @Override
        public boolean breakNaturally() {
            boolean broken = getType() != Material.AIR;
            // Drops nothing, unlike Bukkit's breakNaturally, which drops the block's items.
            world.set(this, Material.AIR);
            return broken;
        }

        /** A copy, so that closing while going through it is safe. */
        @Override
        public List<HumanEntity> getViewers() {
            return world.players.values().stream().filter(player -> equals(player.viewing)).collect(Collectors.toList());
        }
    }
}
