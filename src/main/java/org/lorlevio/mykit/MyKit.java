/*
 * Loads kits (bundles of items, console commands, money and experience) from a YAML file into a
 * shared static map on enable, and lets players claim them through a paged chest menu opened by
 * /kit. Players with mykit.admin get editor menus through /mykit instead. Each editor action
 * changes a Kit in memory, then calls save(), which rewrites that kit's section of the shared
 * kitConfig and writes the whole file. Each kit remembers, per player UUID, the millisecond time
 * of the last claim. Kits with cooldown -1 are handed out once on join. onEnable must run first,
 * since it assigns kitConfig and chat, which every menu and save uses.
 */
package org.lorlevio.mykit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.lorlevio.spaciouslib.builders.command.CommandBuilder;
import org.lorlevio.spaciouslib.builders.command.CommandCallback;
import org.lorlevio.spaciouslib.effects.ConeEffect;
import org.lorlevio.spaciouslib.inventory.InventoryManager;
import org.lorlevio.spaciouslib.inventory.ItemManager;
import org.lorlevio.spaciouslib.inventory.SkullManager;
import org.lorlevio.spaciouslib.inventory.anvil.Anvil;
import org.lorlevio.spaciouslib.inventory.anvil.AnvilHandler;
import org.lorlevio.spaciouslib.inventory.anvil.AnvilSlot;
import org.lorlevio.spaciouslib.io.DirectoryManager;
import org.lorlevio.spaciouslib.io.FileManager;
import org.lorlevio.spaciouslib.protocol.Title;
import org.lorlevio.spaciouslib.scheduler.DelayedTask;
import org.lorlevio.spaciouslib.utils.Chat;
import org.lorlevio.spaciouslib.utils.CommonUtils;
import org.lorlevio.spaciouslib.utils.Cooldown;
import org.lorlevio.spaciouslib.utils.GameVersion;
import org.lorlevio.spaciouslib.utils.RegEx;
import org.lorlevio.spaciouslib.utils.VaultUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.SkullType;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class MyKit extends JavaPlugin implements Listener {
    /**
     * Relative path, so it resolves against the server's working directory.
     */
    private static final File ROOT_DIRECTORY = new File("plugins/MyKit/");
    /**
     * Each top-level key in this file is a kit id, and its section holds that kit's fields as
     * written by Kit.save().
     */
    private static final File KITS_FILE = new File(ROOT_DIRECTORY, "kits.yml");
    /**
     * Keyed by the same id that Kit.save() and Kit.remove() use as the YAML path. HashMap gives no
     * fixed order, so which kit lands on which menu page does not follow creation order.
     */
    private final static HashMap<String, Kit> kits = new HashMap<>();
    private static Chat chat;
    /**
     * In-memory copy of kits.yml shared by all kits; save() and remove() edit it and then write
     * the whole file back.
     */
    private static FileConfiguration kitConfig;

    @Override
    public void onEnable() {
        // The prefix is put before every message sent through chat, to console and players alike.
        chat = new Chat("&d[Kit] &f>> ");
        chat.sendConsole("&aPlugin đã bật!");
        // Registers this class's join handler, which gives first-join kits.
        getServer().getPluginManager().registerEvents(this, this);

        // The directory and file are prepared before loadConfiguration reads the file; an empty
        // file yields no keys, so no kits are loaded.
        new DirectoryManager(ROOT_DIRECTORY).mkdirs();
        new FileManager(KITS_FILE).create();
        kitConfig = YamlConfiguration.loadConfiguration(KITS_FILE);
        // getKeys(false) returns only top-level keys, so nested keys such as name or players are
        // not mistaken for kits.
        for (String kitId:kitConfig.getKeys(false)) {
            ConfigurationSection section = kitConfig.getConfigurationSection(kitId);
            // Absent keys give Bukkit's defaults: a null name, zero numbers and a null icon, which
            // getIcon() replaces with an apple when shown.
            Kit kit = new Kit(kitId, section.getString("name"), section.getInt("cooldown"), section.getDouble("money"), section.getInt("exp"),
                    section.getItemStack("icon"));
            // save() always writes the items list, even when empty, so every section written by
            // this plugin has this key.
            kit.getItems().addAll((List<ItemStack>) section.get("items"));
            kit.getCommands().addAll(section.getStringList("commands"));
            // save() clears the players subtree and writes one key per claim, so a kit nobody has
            // claimed has no players section at all.
            if(section.isSet("players")) {
                ConfigurationSection players = section.getConfigurationSection("players");
                for(String playerId:players.getKeys(false)) {
                    // Keys are UUID strings written by save(); values are claim times from
                    // System.currentTimeMillis().
                    kit.getPlayers().put(UUID.fromString(playerId), players.getLong(playerId));
                }
            }
            // The map key and the YAML key must stay equal, since later saves and removal address
            // the file by this id.
            kits.put(kitId, kit);
        }
        chat.sendConsole("&eĐã nạp "+kits.size()+" kit.");

        try {
            // /kit always opens page 0 and does nothing for non-player senders such as the
            // console.
            new CommandBuilder("kit", new CommandCallback(){
                @Override
                public void run(CommandBuilder commandBuilder, CommandSender commandSender, int argIndex, String[] args, int argCount, String label) {
                    if(commandSender instanceof Player) {
                        openMenu((Player) commandSender, 0);
                    }
                }
            }).build(this);

            // Route Essentials' /kit to this plugin's handler
            if(getServer().getPluginManager().isPluginEnabled("Essentials")) {
                // Cast to JavaPlugin to reach getCommand, which looks up a command declared by
                // that plugin.
                JavaPlugin essentials = (JavaPlugin) getServer().getPluginManager().getPlugin("Essentials");
                PluginCommand essentialsKit = essentials.getCommand("kit");
                if(essentialsKit != null) {
                    PluginCommand kitCommand = getCommand("kit");
                    // Needs the kit command built above, since getCommand("kit") must already have
                    // this plugin's executor to copy.
                    essentialsKit.setExecutor(kitCommand.getExecutor());
                    essentialsKit.setTabCompleter(kitCommand.getTabCompleter());
                    // Bukkit shows the usage text only when it is non-empty, so clearing it means
                    // a failed run of the shared executor prints nothing extra.
                    essentialsKit.setUsage("");
                }
            }

            // /mykit: only players with mykit.admin get the admin menu, other players get a
            // refusal, and the console gets no reply.
            new CommandBuilder("mykit", new CommandCallback() {
                @Override
                public void run(CommandBuilder commandBuilder, CommandSender commandSender, int argIndex, String[] args, int argCount, String label) {
                    if (commandSender instanceof Player) {
                        if (commandSender.hasPermission("mykit.admin")) {
                            openAdminMenu((Player) commandSender, 0);
                        } else {
                            chat.sendCommandSender("&cBạn không có quyền!", commandSender);
                        }
                    }
                }
            }).build(this);
        } catch (Exception e) {
            // Any failure while building the commands is printed and the plugin stays enabled with
            // whatever was registered before it.
            e.printStackTrace();
        }
    }

    /**
     * Paged admin list of every kit; clicking a kit opens its manager, and the bottom row pages or
     * creates a new kit.
     */
    private void openAdminMenu(Player viewer, int page) {
        InventoryManager menu = new InventoryManager("&d&lKIT >> ADMIN", 36);
        // 27 kits a page fill the first three rows; the buttons are in the fourth.
        List<Kit> pageItems = CommonUtils.getPageItems(new ArrayList<>(kits.values()), page, 27);
        // A page past the end returns before anything opens, so Next on the last page leaves the
        // current menu as it is. Example: 30 kits give 27 on page 0 and 3 on page 1; page 2 is
        // empty and nothing opens. Page 0 always opens, even with no kits, so the Create button
        // stays reachable.
        if(pageItems.size() == 0 && page != 0) return;

        // Slots 0 to 26 are filled in page order.
        int slot = 0;
        for(Kit kit:pageItems) {
            // The icon is cloned so the name and lore are put on a copy, not on the stack the kit
            // stores and saves.
            ItemManager builder = new ItemManager(kit.getIcon().clone()).setName(kit.getName())
                    .addLore("&aGói kit này gồm có:")
                    .addLore("&f- $"+kit.getMoney())
                    .addLore("&f- "+kit.getExp()+" kinh nghiệm")
                    .addLore("&f- "+kit.getItems().size()+" vật phẩm")
                    .addLore("&f- "+kit.getCommands().size()+" câu lệnh")
                    .addLore("&aThời gian chờ: "+kit.getCooldown()+" giây");
            // Each handler captures its own kit, so a click opens the manager for the kit shown in
            // that slot.
            menu.set(slot, builder.getItem(), (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openKitManager(player, kit));
            slot = slot + 1;
        }

        // Slots 28, 31 and 34 sit in the fourth row (27 to 35), below the kit slots.
        menu.set(28, new ItemManager("&dTrang trước", Material.ARROW, 1).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openAdminMenu(player, page-1));
        // Creating a kit does not reopen this menu; openKitCreator closes the inventory and prints
        // the new id.
        menu.set(31, new ItemManager("&aTạo mới", Material.ENDER_CHEST, 1).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openKitCreator(player));
        menu.set(34, new ItemManager("&dTrang sau", Material.ARROW, 1).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openAdminMenu(player, page+1));

        menu.open(viewer);
        viewer.playSound(viewer.getLocation(), Sound.BLOCK_CHEST_OPEN, 4f, 5f);
    }

    /**
     * Editor for one kit: slots 0 to 8 each change one field and slot 13 returns to the list.
     * Anvil edits close the anvil, store the typed text, call save() and reopen this manager.
     */
    private void openKitManager(Player player, Kit kit) {
        InventoryManager menu = new InventoryManager("&d&lKIT >> MANAGER", 18);
        menu.set(0, new ItemManager("&aChỉnh tên", Material.PAPER, 1).getItem(),
                (clicker, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {
            // The handler's player parameter shadows the outer one; both are the admin who
            // clicked.
            new Anvil(player, new AnvilHandler() {
                @Override
                public void handle(Player player, String text, ItemStack itemStack, AnvilSlot slot) {
                    // The typed text becomes the name unchanged; there is no check on it.
                    kit.setName(text);
                    // Every setter in this menu is followed by save(), so the file matches memory
                    // after each edit.
                    kit.save();
                    player.closeInventory();
                    chat.sendPlayer("&aThành công!", player);
                    openKitManager(player, kit);
                }
            }).setItem(AnvilSlot.INPUT_LEFT, new ItemManager("Nhập tên", Material.DIAMOND, 1).getItem()).open();
        });
        // Before 1.13 this item was called WATCH, so the old name is looked up by string only on
        // older servers.
        menu.set(1, new ItemManager("&6Chỉnh thời gian chờ", GameVersion.is1_13Above() ? Material.CLOCK : Material.valueOf("WATCH"), 1).getItem(),
                (clicker, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {
                    new Anvil(player, new AnvilHandler() {
                        @Override
                        public void handle(Player player, String text, ItemStack itemStack, AnvilSlot slot) {
                            // The anvil is closed before validation, so a rejected value leaves
                            // the admin with only the error message and no menu reopened.
                            player.closeInventory();
                            if(RegEx.INTEGER.matches(text)) {
                                // The lore allows -1, which turns the kit into a first-join kit
                                // for openMenu and the join handler.
                                kit.setCooldown(Integer.parseInt(text));
                                kit.save();
                                chat.sendPlayer("&aThành công!", player);
                                openKitManager(player, kit);
                            } else {
                                chat.sendPlayer("&cSố giây phải là một số nguyên", player);
                            }
                        }
                    }).setItem(AnvilSlot.INPUT_LEFT, new ItemManager("Nhập số giây", Material.DIAMOND, 1)
                            .addLore("&aGhi -1 để kit này chỉ nhận được cho lần đầu tiên vào máy chủ").getItem()).open();
                });
        menu.set(2, new ItemManager("&5Chỉnh kinh nghiệm", GameVersion.is1_13Above() ? Material.EXPERIENCE_BOTTLE : Material.valueOf("EXP_BOTTLE"), 1).getItem(),
                (clicker, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {
                    new Anvil(player, new AnvilHandler() {
                        @Override
                        public void handle(Player player, String text, ItemStack itemStack, AnvilSlot slot) {
                            player.closeInventory();
                            // Experience uses the positive-integer check, unlike cooldown, which
                            // uses the plain integer check.
                            if(RegEx.POSITIVE_INTEGER.matches(text)) {
                                kit.setExp(Integer.parseInt(text));
                                kit.save();
                                chat.sendPlayer("&aThành công!", player);
                                openKitManager(player, kit);
                            } else {
                                chat.sendPlayer("&cSố kinh nghiệm phải là một số nguyên dương", player);
                            }
                        }
                    }).setItem(AnvilSlot.INPUT_LEFT, new ItemManager("Nhập số kinh nghiệm", Material.DIAMOND, 1).getItem()).open();
                });
        menu.set(3, new ItemManager("&2Chỉnh số tiền", Material.EMERALD, 1).getItem(),
                (clicker, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {
                    new Anvil(player, new AnvilHandler() {
                        @Override
                        public void handle(Player player, String text, ItemStack itemStack, AnvilSlot slot) {
                            player.closeInventory();
                            if(RegEx.POSITIVE_REAL_NUMBER.matches(text)) {
                                // Money is parsed as a double after matching the positive real
                                // number pattern; Kit.use() deposits it through Vault.
                                kit.setMoney(Double.parseDouble(text));
                                kit.save();
                                chat.sendPlayer("&aThành công!", player);
                                openKitManager(player, kit);
                            } else {
                                chat.sendPlayer("&cSố tiền phải là một số thực dương", player);
                            }
                        }
                    }).setItem(AnvilSlot.INPUT_LEFT, new ItemManager("Nhập số tiền", Material.DIAMOND, 1).getItem()).open();
                });
        // The item and command editors both start at page 0 and return here after each change.
        menu.set(4, new ItemManager("&bChỉnh vật phẩm", Material.DIAMOND_SWORD, 1).getItem(),
                (clicker, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openItemEditor(player, kit,0));
        menu.set(5, new ItemManager("&fChỉnh câu lệnh", Material.ENCHANTED_BOOK, 1).getItem(),
                (clicker, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openCommandEditor(player, kit,0));
        // Opens the list of players with a recorded claim, where each entry can be reset.
        menu.set(6, new SkullManager(SkullType.PLAYER).setName("&4Quản lý người dùng kit").getItem(),
                (clicker, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openUserEditor(player, kit, 0));
        menu.set(7, new ItemManager("&eChỉnh biểu tượng", Material.EGG, 1).getItem(),
                (clicker, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openIconEditor(player, kit));
        menu.set(8, new ItemManager("&cXoá kit này", Material.LAVA_BUCKET, 1).getItem(),
                (clicker, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openKitDestroyer(player, kit));
        // Back always goes to page 0 of the admin list.
        menu.set(13, new ItemManager("&cQuay về", Material.BARRIER, 1).getItem(),
                (clicker, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openAdminMenu(clicker, 0));

        menu.open(player);
        player.playSound(player.getLocation(), Sound.BLOCK_CHEST_OPEN, 4f, 5f);
    }

    /**
     * Confirmation screen: slot 0 deletes the kit, slot 4 is a label, and slot 8 only closes the
     * menu.
     */
    private void openKitDestroyer(Player viewer, Kit kit) {
        InventoryManager menu = new InventoryManager("&d&lKIT >> DELETE", 9);
        // On older servers the short picks the pane colour of the single stained glass material;
        // newer servers use a coloured material.
        menu.set(0, new ItemManager("&a&l&nĐồng ý xoá", GameVersion.is1_13Above() ? Material.LIME_STAINED_GLASS_PANE : Material.valueOf("STAINED_GLASS_PANE"), 1, (short) 5).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {
                    player.closeInventory();
                    // remove() drops the kit from the config, the file and the map before the list
                    // reopens, so the reopened list no longer shows it.
                    kit.remove();
                    chat.sendPlayer("&aThành công!", player);
                    openAdminMenu(player, 0);
                });
        // The handler is empty, so the label does nothing when clicked.
        menu.set(4, new ItemManager("&f&lBạn có chắc là muốn xoá không?", Material.BOOK, 1).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {});
        menu.set(8, new ItemManager("&c&l&nHủy xoá", GameVersion.is1_13Above() ? Material.RED_STAINED_GLASS_PANE : Material.valueOf("STAINED_GLASS_PANE"), 1, (short) 14).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> player.closeInventory());

        menu.open(viewer);
        viewer.playSound(viewer.getLocation(), Sound.BLOCK_CHEST_OPEN, 4f, 5f);
    }

    /**
     * Lets an admin drop any item into slot 0 and press slot 8 to make it the kit's icon.
     */
    private void openIconEditor(Player player, Kit kit) {
        InventoryManager menu = new InventoryManager("&d&lKIT >> ICON EDITOR", 9);

        // Slot 0 is left free for the new icon; slot 8 confirms
        for(int i = 1; i < 9; i++) {
            if(i == 8) {
                menu.set(i, new ItemManager("&aẤn vào để thêm vật phẩm", Material.DIAMOND, 1).getItem(),
                        (clicker, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {
                    // An empty slot 0 sets the icon to null; save() then removes the icon key, and
                    // getIcon() shows an apple.
                    kit.setIcon(inventory.getItem(0));
                    kit.save();
                    player.closeInventory();
                    chat.sendPlayer("&aThành công!", player);
                    openKitManager(player, kit);
                });
            } else {
                menu.set(i, new ItemManager("&aHãy đặt vật phẩm vào ô đầu tiên và ấn nút ở ô cuối cùng", Material.BARRIER, 1).getItem(),
                        (clicker, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {});
            }
        }

        menu.open(player);
        player.playSound(player.getLocation(), Sound.BLOCK_CHEST_OPEN, 4f, 5f);
    }

    /**
     * Lists the players who have a recorded claim, 36 per page, with buttons at slots 47 and 51;
     * clicking one clears that player's claim.
     */
    private void openUserEditor(Player viewer, Kit kit, int index) {
        InventoryManager menu = new InventoryManager("&d&lKIT >> USER EDITOR", 54);
        // The keys are copied into a list because paging needs indexed access to the map's keys.
        List<UUID> pageItems = CommonUtils.getPageItems(new ArrayList<>(kit.players.keySet()), index, 36);
        if(pageItems.size() == 0 && index != 0) return;

        int slot = 0;
        for(UUID uuid:pageItems) {
            OfflinePlayer user = Bukkit.getOfflinePlayer(uuid);
            // getName() can be null for a player the server has no name for, so the UUID string is
            // shown instead.
            String userName = user.getName() != null ? user.getName() : uuid.toString();
            ItemManager builder = new SkullManager(SkullType.PLAYER).setName(userName)
                    .addLore("&cẤn vào để reset thời gian chờ")
                    .addLore("&choặc cho họ nhận kit cho lần vào máy chủ tiếp theo");
            menu.set(slot, builder.getItem(),
                    (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {
                // reset() removes the claim time and saves. Later checks read 0 as the claim time,
                // and a -1 kit is given again on that player's next join, since the join handler
                // checks only for absence from this map.
                kit.reset(user);
                player.closeInventory();
                chat.sendPlayer("&aThành công!", player);
                // After a reset the admin goes back to the kit manager, not this list.
                openKitManager(player, kit);
            });
            slot=slot+1;
        }

        menu.set(47, new ItemManager("&dTrang trước", Material.ARROW, 1).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openUserEditor(player, kit, index-1));
        menu.set(51, new ItemManager("&dTrang sau", Material.ARROW, 1).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openUserEditor(player, kit, index+1));

        menu.open(viewer);
        viewer.playSound(viewer.getLocation(), Sound.BLOCK_CHEST_OPEN, 4f, 5f);
    }

    /**
     * Pages the kit's command list, 36 per page; clicking a command deletes it, and slot 49 adds
     * one through an anvil.
     */
    private void openCommandEditor(Player viewer, Kit kit, int index) {
        InventoryManager menu = new InventoryManager("&d&lKIT >> COMMAND EDITOR", 54);
        // The kit's live list is paged directly; nothing is copied.
        List<String> pageItems = CommonUtils.getPageItems(kit.commands, index, 36);
        if(pageItems.size() == 0 && index != 0) return;

        int slot = 0;
        for(String command:pageItems) {
            ItemManager builder = new ItemManager(command, Material.PAPER, 1).addLore("&cẤn vào để xoá");
            menu.set(slot, builder.getItem(),
                    (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {
                // remove(Object) drops the first equal string, so with duplicate commands only one
                // copy goes per click.
                kit.getCommands().remove(command);
                kit.save();
                player.closeInventory();
                chat.sendPlayer("&aThành công!", player);
                openKitManager(player, kit);
            });
            slot=slot+1;
        }

        menu.set(46, new ItemManager("&dTrang trước", Material.ARROW, 1).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openCommandEditor(player, kit, index-1));
        menu.set(49, new ItemManager("&aThêm lệnh", Material.ENCHANTED_BOOK, 1).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {
                    new Anvil(player, new AnvilHandler() {
                        @Override
                        public void handle(Player player, String text, ItemStack itemStack, AnvilSlot slot) {
                            // The text is stored as typed; use() later replaces {player} and runs
                            // it from the console.
                            kit.getCommands().add(text);
                            kit.save();
                            player.closeInventory();
                            chat.sendPlayer("&aThành công!", player);
                            openKitManager(player, kit);
                        }
                    }).setItem(AnvilSlot.INPUT_LEFT, new ItemManager("Nhập lệnh", Material.DIAMOND, 1)
                            .addLore("&aLệnh không cần ghi / ở trước")
                            .addLore("&aGhi {player} để thay bằng tên người mở kit")
                            .getItem()).open();
                });
        menu.set(52, new ItemManager("&dTrang sau", Material.ARROW, 1).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openCommandEditor(player, kit, index+1));

        menu.open(viewer);
        viewer.playSound(viewer.getLocation(), Sound.BLOCK_CHEST_OPEN, 4f, 5f);
    }

    /**
     * Pages the kit's items, 36 per page; clicking an item deletes it, and slot 49 opens the item
     * adder.
     */
    private void openItemEditor(Player viewer, Kit kit, int index) {
        InventoryManager menu = new InventoryManager("&d&lKIT >> ITEM EDITOR", 54);
        List<ItemStack> pageItems = CommonUtils.getPageItems(kit.getItems(), index, 36);
        if(pageItems.size() == 0 && index != 0) return;

        int slot = 0;
        for(ItemStack item:pageItems) {
            // The clone keeps the delete lore off the stored stack that use() hands out and save()
            // writes.
            ItemManager builder = new ItemManager(item.clone()).addLore("&cẤn vào để xoá");
            menu.set(slot, builder.getItem(),
                    (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {
                // remove(Object) uses ItemStack equality, so with identical stacks the first equal
                // entry is removed.
                kit.getItems().remove(item);
                kit.save();
                player.closeInventory();
                chat.sendPlayer("&aThành công!", player);
                openKitManager(player, kit);
            });
            slot=slot+1;
        }

        menu.set(46, new ItemManager("&dTrang trước", Material.ARROW, 1).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openItemEditor(player, kit, index-1));
        menu.set(49, new ItemManager("&aThêm vật phẩm", Material.DIAMOND_SWORD, 1).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openItemAdder(player, kit));
        menu.set(52, new ItemManager("&dTrang sau", Material.ARROW, 1).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openItemEditor(player, kit, index+1));

        menu.open(viewer);
        viewer.playSound(viewer.getLocation(), Sound.BLOCK_CHEST_OPEN, 4f, 5f);
    }

    /**
     * Same layout as the icon editor, but the stack in slot 0 is appended to the kit's items.
     */
    private void openItemAdder(Player player, Kit kit) {
        InventoryManager menu = new InventoryManager("&d&lKIT >> ITEM ADDER", 9);

        // Slot 0 is left free for the item to add; slot 8 confirms
        for(int i = 1; i < 9; i++) {
            if(i == 8) {
                menu.set(i, new ItemManager("&aẤn vào để thêm vật phẩm", Material.DIAMOND, 1).getItem(),
                        (clicker, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {
                    // The stack in slot 0 is added as one entry. use() later gives it out with
                    // addItem. An empty slot adds nothing.
                    if(inventory.getItem(0) != null) kit.getItems().add(inventory.getItem(0));
                    // save() runs even when slot 0 was empty and nothing was added.
                    kit.save();
                    player.closeInventory();
                    chat.sendPlayer("&aThành công!", player);
                    openKitManager(player, kit);
                });
            } else {
                menu.set(i, new ItemManager("&aHãy đặt vật phẩm vào ô đầu tiên và ấn nút ở ô cuối cùng", Material.BARRIER, 1).getItem(),
                        (clicker, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {});
            }
        }

        menu.open(player);
        player.playSound(player.getLocation(), Sound.BLOCK_CHEST_OPEN, 4f, 5f);
    }

    private void openKitCreator(Player player) {
        // A random UUID string serves as both id and starting name, so a new id does not clash
        // with existing kits.
        String kitId = UUID.randomUUID().toString();
        // New kits get cooldown 99999, no money, no experience and an apple icon until an admin
        // edits them.
        Kit kit = new Kit(kitId, kitId, 99999, 0, 0, new ItemStack(Material.APPLE, 1));
        kit.save();
        // Added to the map only after save(), so the file already holds the section when the kit
        // first appears in menus.
        kits.put(kitId, kit);

        player.closeInventory();
        chat.sendPlayer("&aThành công! Đã tạo kit &f"+kitId, player);
        chat.sendPlayer("&cKhuyến cáo: &fBạn nên dùng /mykit để sửa lại kit này", player);

        TextComponent text = new TextComponent("ẤN VÀO ĐỂ COPY ID");
        // SUGGEST_COMMAND puts the id into the player's chat box for copying, for example to build
        // the mykit.kits.<id> permission node that hasPermission checks.
        text.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, kitId));
        player.spigot().sendMessage(text);
    }

    /**
     * Player-facing paged kit menu. Each kit's lore and click handler depend on its cooldown, the
     * viewer's permission and whether the cooldown has run out.
     */
    private static void openMenu(Player viewer, int page) {
        InventoryManager menu = new InventoryManager("&d&lKIT", 36);
        // The fill puts panes in every slot; the later set calls replace them, so only unused
        // slots keep a pane.
        menu.fill(new ItemManager("&a", GameVersion.is1_13Above() ? Material.LIGHT_GRAY_STAINED_GLASS_PANE : Material.valueOf("STAINED_GLASS_PANE"), 1, (short) 8).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {});
        List<Kit> pageItems = CommonUtils.getPageItems(new ArrayList<>(kits.values()), page, 27);
        // Same rule as the admin list: past page 0, an empty page opens nothing.
        if(pageItems.size() == 0 && page != 0) return;

        int slot = 0;
        for(Kit kit: pageItems) {
            ItemManager builder = new ItemManager(kit.getIcon().clone()).setName(kit.getName())
                    .addLore("&aGói kit này gồm có:")
                    .addLore("&f- $"+kit.getMoney())
                    .addLore("&f- "+kit.getExp()+" kinh nghiệm")
                    .addLore("&f- "+kit.getItems().size()+" vật phẩm")
                    .addLore("&f- "+kit.getCommands().size()+" câu lệnh");

            // A cooldown of -1 marks a kit that is only given on first join
            if(kit.getCooldown() == -1) {
                // First-join kits can only be previewed here; they are given only by the join
                // handler.
                builder.addLore("&eKit nhận được vào lần đầu")
                        .addLore("&etiên tham gia máy chủ")
                        .addLore("&c")
                        .addLore("&fChuột phải &ađể xem trước");
                menu.set(slot, builder.getItem(),
                        (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {
                            if(clickType.isRightClick()) kit.preview(player, 0);
                        });
            } else {
                builder.addLore("&aThời gian chờ: "+kit.getCooldown()+" giây")
                        .addLore("&c")
                        .addLore("&fChuột trái &ađể mở")
                        .addLore("&fChuột phải &ađể xem trước");
                // Permission and cooldown are checked while the menu is built, and the lore and
                // handler for the slot are chosen from that result.
                if (kit.hasPermission(viewer)) {
                    if (kit.isTimeout(viewer)) {
                        // A hidden enchantment adds only the glint, which marks the kits the
                        // viewer can claim now.
                        builder.addEnchant(Enchantment.DURABILITY, 1).addFlag(ItemFlag.HIDE_ENCHANTS);
                        menu.set(slot, builder.getItem(),
                                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {
                            if (clickType.isRightClick()) {
                                kit.preview(player, 0);
                            } else if (clickType.isLeftClick()) {
                                // The menu is closed before use() runs and the items are given.
                                player.closeInventory();
                                kit.use(player);
                            }
                        });
                    } else {
                        // Shows timeLeft() as it is returned, with no rounding here.
                        builder.addLore("&c&l[BẠN CÒN " + kit.timeLeft(viewer) + " GIÂY]");
                        menu.set(slot, builder.getItem(),
                                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {
                            if (clickType.isRightClick()) {
                                kit.preview(player, 0);
                            }
                        });
                    }
                } else {
                    builder.addLore("&c&l[BẠN KHÔNG CÓ QUYỀN]");
                    menu.set(slot, builder.getItem(),
                            (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {
                        if (clickType.isRightClick()) {
                            kit.preview(player, 0);
                        }
                    });
                }
            }
            slot = slot + 1;
        }

        // Page buttons at slots 29 and 33 sit in the fourth row, below the 27 kit slots.
        menu.set(29, new ItemManager("&dTrang trước", Material.ARROW, 1).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openMenu(player, page-1));
        menu.set(33, new ItemManager("&dTrang sau", Material.ARROW, 1).getItem(),
                (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> openMenu(player, page+1));

        menu.open(viewer);
        viewer.playSound(viewer.getLocation(), Sound.BLOCK_CHEST_OPEN, 4f, 5f);
    }

    @Override
    public void onDisable() {
        // Only a message: each change was saved when it was made, so nothing is written here.
        chat.sendConsole("&cPlugin đã tắt!");
    }

    @EventHandler
    public void join(PlayerJoinEvent event) {
        // Runs 20 ticks later (one second at the normal tick rate), and isOnline() skips players
        // who left in the meantime.
        new BukkitRunnable(){
            @Override
            public void run() {
                if(event.getPlayer().isOnline()) {
                    for (Kit kit:kits.values()) {
                        // A -1 kit goes to every player not yet in its map, with no permission
                        // check. use() records the player, so each player gets it once until a
                        // reset.
                        if(kit.getCooldown() == -1 && !kit.getPlayers().containsKey(event.getPlayer().getUniqueId())) {
                            kit.use(event.getPlayer());
                        }
                    }
                }
            }
        }.runTaskLater(this, 20L);
    }

    /**
     * One kit held in memory. Its fields mirror a section of kits.yml and are written back only
     * when save() or remove() runs.
     */
    private class Kit {
        private String id;
        private String name;
        /**
         * -1 marks a first-join kit; any other value is passed to Cooldown together with the
         * stored claim time.
         */
        private int cooldown;
        private double money;
        private int exp;
        private List<ItemStack> items = new ArrayList<>();
        private List<String> commands = new ArrayList<>();
        /**
         * Player UUID mapped to the System.currentTimeMillis() value of that player's last claim.
         */
        private HashMap<UUID, Long> players = new HashMap<>();
        /**
         * May be null, after a load without an icon or an empty icon edit; getIcon() covers that
         * case.
         */
        private ItemStack icon;

        private Kit(String id, String name, int cooldown, double money, int exp, ItemStack icon) {
            this.id = id;
            this.name = name;
            this.cooldown = cooldown;
            this.money = money;
            this.exp = exp;
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCooldown() {
            return cooldown;
        }

        public void setCooldown(int cooldown) {
            this.cooldown = cooldown;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public int getExp() {
            return exp;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        /**
         * Returns the live list; editors change it directly and must call save() afterwards.
         */
        public List<ItemStack> getItems() {
            return items;
        }

        public List<String> getCommands() {
            return commands;
        }

        public ItemStack getIcon() {
            // The apple is built fresh on each call and never stored, so the field stays null.
            return icon == null ? new ItemStack(Material.APPLE, 1) : icon;
        }

        public void setIcon(ItemStack icon) {
            this.icon = icon;
        }

        /**
         * Writes every field under this kit's id, then saves the whole shared config to disk.
         */
        public void save() {
            kitConfig.set(id+".name", name);
            kitConfig.set(id+".cooldown", cooldown);
            kitConfig.set(id+".money", money);
            kitConfig.set(id+".exp", exp);
            kitConfig.set(id+".icon", icon);
            kitConfig.set(id+".items", items);
            kitConfig.set(id+".commands", commands);
            // Clearing the subtree first makes reset entries disappear from the file; otherwise
            // old UUID keys would survive the rewrite.
            kitConfig.set(id+".players", null);
            for(Map.Entry<UUID, Long> entry:players.entrySet()) {
                // Keys are UUID strings, the same form onEnable parses back with UUID.fromString.
                kitConfig.set(id+".players."+entry.getKey().toString(), entry.getValue());
            }
            try {
                // The in-memory kit is already changed, so a failed write is printed while memory
                // and file differ until a later save.
                kitConfig.save(KITS_FILE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public HashMap<UUID, Long> getPlayers() {
            return players;
        }

        public double timeLeft(Player player) {
            // A player with no claim is given 0 as the claim time.
            return new Cooldown(players.getOrDefault(player.getUniqueId(), 0L)).timeLeft(cooldown);
        }

        public boolean isTimeout(Player player) {
            return new Cooldown(players.getOrDefault(player.getUniqueId(), 0L)).isTimeout(cooldown);
        }

        public void reset(OfflinePlayer player) {
            players.remove(player.getUniqueId());
            save();
        }

        public boolean hasPermission(Player player) {
            // One permission per kit, for example mykit.kits.<id>, where id is the UUID string for
            // kits made in the menu.
            return player.hasPermission("mykit.kits."+id);
        }

        /**
         * Records the claim, then gives experience, money, items and commands, and ends with
         * effects and a save.
         */
        public void use(Player player) {
            // The claim time is set first, so the save at the end writes it.
            players.put(player.getUniqueId(), System.currentTimeMillis());
            // The kit's exp is given as orbs would give it, so the level and bar rise too.
            player.giveExp(exp);
            // Money goes through VaultUtils, which deposits to the player.
            VaultUtils.deposit(player, money);
            for(ItemStack item:items) {
                // What finds no room in the inventory is dropped at the player's feet.
                player.getInventory().addItem(item).values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
            }
            for(String command:commands) {
                // Each command runs as the console after {player} is replaced, e.g. "give {player}
                // diamond 1" becomes "give <name> diamond 1".
                Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command.replace("{player}", player.getName()));
            }

            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 4f, 5f);
            // The cone effect is added with only this player as a viewer.
            ConeEffect effect = new ConeEffect(player.getLocation());
            effect.addViewer(player.getUniqueId());
            effect.spawn();
            new DelayedTask(() -> {
                Title.create("&a&lChúc mừng!", Title.Type.TITLE).sendPlayer(player);
                Title.create("&cBạn đã nhận thành công", Title.Type.SUBTITLE).sendPlayer(player);
                // This save() is what stores the new claim time in the file.
                save();
            }, 0).run();
        }

        public void remove() {
            // Setting the id to null deletes the whole section from the config before the file is
            // written.
            kitConfig.set(id, null);
            try {
                kitConfig.save(KITS_FILE);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The map entry goes last; menus already built may still hold this object.
            kits.remove(id);
        }

        /**
         * Read-only view of the kit's items, 36 per page, with page buttons and a label giving the
         * command count; all item clicks do nothing.
         */
        public void preview(Player viewer, int index) {
            InventoryManager menu = new InventoryManager("&d&lKIT >> PREVIEW", 54);
            List<ItemStack> pageItems = CommonUtils.getPageItems(items, index, 36);
            // Paging past the last page returns without opening anything, as in the other menus.
            if(pageItems.size() == 0 && index != 0) return;

            int slot = 0;
            for(ItemStack item:pageItems) {
                menu.set(slot, new ItemManager(item).getItem(),
                        (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {});
                slot=slot+1;
            }

            menu.set(46, new ItemManager("&dTrang trước", Material.ARROW, 1).getItem(),
                    (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> preview(player, index-1));
            // Commands are not listed, only counted.
            menu.set(49, new ItemManager("&aNgoài ra, kit này còn có "+ commands.size()+" câu lệnh", Material.ENCHANTED_BOOK, 1).getItem(),
                    (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> {});
            menu.set(52, new ItemManager("&dTrang sau", Material.ARROW, 1).getItem(),
                    (player, itemStack, clickType, clickedSlot, inventoryAction, inventory) -> preview(player, index+1));

            menu.open(viewer);
            viewer.playSound(viewer.getLocation(), Sound.BLOCK_CHEST_OPEN, 4f, 5f);
        }
    }
}
