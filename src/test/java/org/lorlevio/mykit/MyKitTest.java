/*
 * Starts a fresh server for each test from a kits.yml it writes and descriptions on the class
 * path, then plays console lines and checks what is printed and saved. The helpers stack: run
 * clears the output before its lines, saw searches what is left, click finds a slot through look,
 * manage reaches one slot of a kit's manager, and create returns a new kit's id. kits.yml on disk
 * outlives a stopped server, so the restart test can start again from it.
 */
package org.lorlevio.mykit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

/**
 * Each job of MyKit as the stand-in server's console plays it: players join, run commands and
 * click, and the test reads what they are shown and what kits.yml keeps.
 */
class MyKitTest {
    /**
     * Relative to the working folder; each start overwrites it, so a test sees only the kits it
     * writes.
     */
    private static final File KITS = new File("plugins/MyKit/kits.yml");
    private Server server;

    /** Essentials as far as these tests need it: a plug-in that declares /kit. */
    public static class Essentials extends JavaPlugin {
    }

    // A kit in kits.yml: $2.5, 7 exp, one command and as many stacks of 3 diamonds as asked
    private static String kit(String id, int cooldown, int stacks) {
        // For example kit("Vip", 60, 1) gives one line for Vip with a 60-second cooldown and one
        // diamond stack; 0 stacks gives an empty list, and the newline lets kits be joined with +.
        return id + ": {name: " + id + ", cooldown: " + cooldown + ", money: 2.5, exp: 7, commands: ['say hi {player}'], items: ["
                + String.join(", ", Collections.nCopies(stacks, "{'==': org.bukkit.inventory.ItemStack, type: DIAMOND, amount: 3}")) + "]}\n";
    }

    // The server with these kits and the given plug-ins, then MyKit; Admin joins as op
    private void start(String kits, String... plugins) throws Exception {
        KITS.getParentFile().mkdirs();
        Files.writeString(KITS.toPath(), kits);
        List<URL> descriptions = new ArrayList<>();
        // Extra descriptions such as essentials.yml come before MyKit's plugin.yml; getResource
        // gives null for a name not on the class path.
        for(String plugin:plugins) descriptions.add(getClass().getResource("/" + plugin));
        descriptions.add(getClass().getResource("/plugin.yml"));
        server = Server.start(descriptions);
        server.run("join Admin op");
    }

    // Console lines; only what they print is kept
    private void run(String... lines) {
        // Older output is dropped first, so saw and the equality checks see only these lines'
        // output.
        server.out.clear();
        for(String line:lines) server.run(line);
    }

    private boolean saw(String... parts) {
        // True only when a single line holds every part; parts split over two lines don't match.
        return server.out.stream().anyMatch(line -> Stream.of(parts).allMatch(line::contains));
    }

    // The player clicks the item of that name in the open menu
    private void click(String player, String name, String how) {
        run(player + " look");
        // Look lines read like Admin: 0: APPLE x1 Starter [...]; splitting at ": " gives Admin, 0
        // and the rest, so part 1 is the slot, and how adds a suffix such as " right". A name
        // shown nowhere throws.
        run(player + " click " + server.out.stream().filter(line -> line.contains(" " + name + " [")).findFirst().orElseThrow().split(": ")[1] + how);
    }

    // Admin opens the kit's manager and clicks the slot, then the lines follow
    private void manage(String name, int slot, String... lines) {
        run("Admin /mykit");
        click("Admin", name, "");
        // Manager slots as the tests use them: 0 name, 1 cooldown, 2 exp, 3 money, 4 items, 5
        // commands, 6 players, 7 icon, 8 delete, 13 back.
        run("Admin click " + slot);
        run(lines);
    }

    // Admin creates a kit; its id is what the clickable text suggests
    private String create() {
        run("Admin /mykit", "Admin click 31");
        String line = server.out.stream().filter(text -> text.contains("SUGGEST_COMMAND")).findFirst().orElseThrow();
        // Keeps the text after the last space and drops the line's last character, which leaves
        // the id.
        return line.substring(line.lastIndexOf(' ') + 1, line.length() - 1);
    }

    private ConfigurationSection saved(String id) {
        // Read from disk each time; an id with no section gives null, which the delete test
        // checks.
        return YamlConfiguration.loadConfiguration(KITS).getConfigurationSection(id);
    }

    @Test
    void aKitMadeAndEditedIsTheSameAfterARestart() throws Exception {
        start("");
        // No run has cleared yet, so lines printed while starting are still in out.
        assertTrue(saw("Đã nạp 0 kit."));
        // A new kit is named by its id, so the id finds it in the menu.
        manage(create(), 0, "Admin type Starter");
        manage("Starter", 3, "Admin type 2.5");
        manage("Starter", 2, "Admin type 7");
        manage("Starter", 7, "Admin put 0 EMERALD", "Admin click 8");
        manage("Starter", 4, "Admin click 49", "Admin put 0 DIAMOND 3", "Admin click 8");
        manage("Starter", 5, "Admin click 49", "Admin type say hi {player}");
        run("join Steve op", "Steve /kit");
        click("Steve", "Starter", "");
        run("Admin /mykit", "Admin look");
        // Copied because the next run clears out; after the restart the menu must print the same
        // lines.
        List<String> before = new ArrayList<>(server.out);
        server.stop();
        assertTrue(saw("Plugin đã tắt!"));

        start(Files.readString(KITS.toPath()));
        assertTrue(saw("Đã nạp 1 kit."));
        run("Admin /mykit", "Admin look");
        assertEquals(before, server.out);
        assertTrue(saw("EMERALD x1 Starter [", "$2.5", "7 kinh nghiệm"));
        run("join Steve op", "Steve /kit", "Steve look");
        // The claim survived: the default 99999-second cooldown was never changed here, so the
        // time left still begins 9999.
        assertTrue(saw("Starter [", "[BẠN CÒN 9999"));
        click("Steve", "Starter", " right");
        run("Steve look");
        assertTrue(saw("Steve: 0: DIAMOND x3"));
        manage("Starter", 5, "Admin look");
        assertTrue(saw("Admin: 0: PAPER x1 say hi {player}"));
    }

    @Test
    void kitMenuShowsWhatThePlayerMayClaim() throws Exception {
        start(kit("Starter", 60, 1) + kit("Vip", 60, 1) + kit("Welcome", -1, 0));
        run("join Steve mykit.kits.Starter", "Steve /kit", "Steve look");
        assertTrue(saw("Steve: (opens) KIT"));
        assertTrue(saw("Steve: 35: LIGHT_GRAY_STAINED_GLASS_PANE"));
        assertTrue(saw("Steve: 29: ARROW x1 Trang trước"));
        assertTrue(saw("Steve: 33: ARROW x1 Trang sau"));
        run("Steve put 35 EMERALD", "Steve look");
        // The pane is back after the put, so the menu keeps items out of its filler slots.
        assertTrue(saw("Steve: 35: LIGHT_GRAY_STAINED_GLASS_PANE"));
        // The lore counts what kit() writes: $2.5, 7 exp, one stack, one command and 60 seconds.
        assertTrue(saw("Starter [Gói kit này gồm có:, - $2.5, - 7 kinh nghiệm, - 1 vật phẩm, - 1 câu lệnh, Thời gian chờ: 60 giây, ,"
                + " Chuột trái để mở, Chuột phải để xem trước] (enchanted)"));
        assertTrue(saw("Vip [", "[BẠN KHÔNG CÓ QUYỀN]]"));
        assertTrue(saw("Welcome [", "Kit nhận được vào lần đầu"));
        click("Steve", "Starter", "");
        run("Steve /kit", "Steve look");
        // About 59 of the 60 seconds remain right after claiming, so the number begins with 5.
        assertTrue(saw("Starter [", "[BẠN CÒN 5", " GIÂY]]"));
        run("Steve click 33", "Steve look");
        assertFalse(saw("(opens)"));
        assertTrue(saw("Steve: 33: ARROW x1 Trang sau"));
        run("kit");
        assertEquals(List.of(), server.out);
    }

    @Test
    void leftClickGivesTheKitOncePerCooldown() throws Exception {
        // Big's 37 stacks are one more than the 36 storage slots of a player inventory, so one
        // stack must drop.
        start(kit("Starter", 60, 1) + kit("Big", 60, 37));
        run("join Steve mykit.kits.Starter", "Steve /kit");
        click("Steve", "Starter", "");
        assertTrue(saw("CONSOLE ran /say hi Steve"));
        assertTrue(saw("Steve: (sound) ENTITY_PLAYER_LEVELUP"));
        assertTrue(saw("Steve: (title) Chúc mừng!"));
        assertTrue(saw("Steve: (subtitle) Bạn đã nhận thành công"));
        assertTrue(saved("Starter").isSet("players"));
        run("Steve look");
        // 7 exp is exactly what level 0 to 1 takes, and 40 particles is one cone of 5 rings of 8
        // points.
        List<String> claimed = List.of("Steve: balance 2.5, exp 7, level 1, particles 40", "Steve: has DIAMOND x3");
        assertEquals(claimed, server.out);
        run("Steve /kit");
        click("Steve", "Starter", "");
        run("Steve look");
        assertTrue(server.out.containsAll(claimed));
        // A second claim inside the cooldown adds nothing, so the same lines and a single has line
        // remain.
        assertEquals(1, server.out.stream().filter(line -> line.startsWith("Steve: has")).count());
        // What finds no room in the inventory is dropped
        run("Admin /kit");
        click("Admin", "Big", "");
        assertTrue(saw("(dropped) DIAMOND x3"));
    }

    @Test
    void rightClickPreviewsTheItemsAPageAtATime() throws Exception {
        // 37 stacks fill the 36 preview slots 0 to 35 and leave one for page two.
        start(kit("Starter", 60, 37));
        run("Admin /kit");
        click("Admin", "Starter", " right");
        assertTrue(saw("Admin: (opens) KIT >> PREVIEW"));
        run("Admin look");
        assertTrue(saw("Admin: 35: DIAMOND x3"));
        assertTrue(saw("Admin: 49: ENCHANTED_BOOK x1 Ngoài ra, kit này còn có 1 câu lệnh"));
        // 52 turns to page two, which holds only slot 0; pressed again there is no page three.
        run("Admin click 52", "Admin look");
        assertTrue(saw("Admin: 0: DIAMOND x3"));
        assertFalse(saw("Admin: 1: "));
        run("Admin click 52");
        assertFalse(saw("(opens)"));
    }

    @Test
    void firstJoinKitComesOnceASecondAfterJoining() throws Exception {
        start(kit("Welcome", -1, 1));
        run("join Steve", "Steve look");
        assertTrue(saw("Steve: balance 2.5, exp 7"));
        assertTrue(saw("Steve: has DIAMOND x3"));
        run("join Steve", "Steve look");
        // On the second join the balance is still 2.5 and no item, exp or particles come, so the
        // kit is given once.
        assertEquals(List.of("Steve: balance 2.5, exp 0, level 0, particles 0"), server.out);
    }

    @Test
    void essentialsKitCommandOpensTheKitMenu() throws Exception {
        start("", "essentials.yml");
        run("Admin /kit");
        assertTrue(saw("Admin: (opens) KIT"));
    }

    @Test
    void mykitOpensTheAdminMenuOnlyForAdmins() throws Exception {
        start(kit("Starter", 60, 1));
        run("Admin /mykit", "Admin look");
        assertTrue(saw("Admin: 0: APPLE x1 Starter [Gói kit này gồm có:, - $2.5, - 7 kinh nghiệm, - 1 vật phẩm, - 1 câu lệnh, Thời gian chờ: 60 giây]"));
        assertTrue(saw("Admin: 28: ARROW x1 Trang trước"));
        assertTrue(saw("Admin: 31: ENDER_CHEST x1 Tạo mới"));
        assertTrue(saw("Admin: 34: ARROW x1 Trang sau"));
        // With one kit there is no other page, so neither arrow opens a menu.
        run("Admin click 34", "Admin click 28");
        assertFalse(saw("(opens)"));
        run("join Steve", "Steve /mykit");
        assertEquals(List.of("Steve: [Kit] >> Bạn không có quyền!"), server.out);
    }

    @Test
    void menusShowTwentySevenKitsAPageAboveTheirButtons() throws Exception {
        String kits = "";
        // 30 kits at 27 a page leave K27 to K29 in slots 0 to 2 of page two.
        for(int i = 0; i < 30; i++) kits += kit("K" + i, 60, 0);
        start(kits);
        run("Admin /mykit", "Admin click 34", "Admin look");
        assertTrue(saw("Admin: 2: APPLE"));
        assertFalse(saw("Admin: 3: "));
        run("Admin /kit", "Admin click 33", "Admin look");
        assertTrue(saw("Admin: 2: APPLE"));
        // The player's kit menu fills empty kit slots with panes; the admin menu leaves them
        // empty.
        assertTrue(saw("Admin: 3: LIGHT_GRAY"));
    }

    @Test
    void createMakesADefaultKitNamedByItsId() throws Exception {
        start("");
        String id = create();
        assertTrue(saw("Admin: [Kit] >> Thành công! Đã tạo kit " + id));
        // UUID.fromString throws on text that is no UUID, so this also checks the id's form.
        ConfigurationSection kit = saved(UUID.fromString(id).toString());
        assertEquals(id, kit.getString("name"));
        assertEquals(99999, kit.getInt("cooldown"));
        assertEquals(0, kit.getDouble("money"));
        assertEquals(0, kit.getInt("exp"));
        assertEquals("APPLE x1", kit.getItemStack("icon").toString());
    }

    @Test
    void anvilsSaveOnlyValidValues() throws Exception {
        start(kit("Starter", 60, 1));
        // Each row: manager slot, typed text, and part of the message expected for it.
        String[][] refused = {{"1", "soon", "Số giây phải là một số nguyên"}, {"2", "-5", "Số kinh nghiệm phải là một số nguyên dương"},
                {"3", "2,5", "Số tiền phải là một số thực dương"}};
        for(String[] entry:refused) {
            manage("Starter", Integer.parseInt(entry[0]), "Admin type " + entry[1]);
            assertTrue(saw(entry[2]));
        }
        // An accepted value is saved at once, and the manager opens again
        String[][] accepted = {{"1", "-1", "cooldown"}, {"2", "12", "exp"}, {"3", "0.75", "money"}, {"0", "Daily", "name"}};
        for(String[] entry:accepted) {
            manage("Starter", Integer.parseInt(entry[0]), "Admin type " + entry[1]);
            assertEquals(entry[1], saved("Starter").getString(entry[2]));
            assertTrue(saw("Admin: (opens) KIT >> MANAGER"));
        }
        // Only taking the result hands the text on
        manage("Daily", 0, "Admin click 0");
        // Slot 0 is the anvil's left input, so clicking it gives no success message.
        assertFalse(saw("Thành công!"));
    }

    @Test
    void itemEditorAddsAndRemovesItems() throws Exception {
        start(kit("Starter", 60, 1));
        manage("Starter", 4, "Admin look");
        assertTrue(saw("Admin: 0: DIAMOND x3 [Ấn vào để xoá]"));
        run("Admin click 49", "Admin put 0 EMERALD 2", "Admin click 8");
        // The empty add changes nothing, so the list is still the diamonds then EMERALD x2, and
        // slot 0 removes the diamonds.
        manage("Starter", 4, "Admin click 49", "Admin click 8");
        manage("Starter", 4, "Admin click 0");
        assertEquals("[EMERALD x2]", saved("Starter").get("items").toString());
    }

    @Test
    void commandEditorAddsAndRemovesCommands() throws Exception {
        start(kit("Starter", 60, 1));
        manage("Starter", 5, "Admin look");
        assertTrue(saw("Admin: 0: PAPER x1 say hi {player} [Ấn vào để xoá]"));
        run("Admin click 49", "Admin type give {player} apple");
        // The new command follows the old one, so slot 0 still holds say hi {player}.
        manage("Starter", 5, "Admin click 0");
        assertEquals(List.of("give {player} apple"), saved("Starter").getStringList("commands"));
    }

    @Test
    void userEditorLetsAPlayerClaimAgain() throws Exception {
        start(kit("Welcome", -1, 1));
        run("join Steve");
        manage("Welcome", 6);
        click("Admin", "Steve", "");
        // Admin and Steve both got the first-join kit, so two entries; clicking Steve leaves
        // Admin's one, and Steve gets the kit again on his next join.
        assertEquals(1, saved("Welcome").getConfigurationSection("players").getKeys(false).size());
        run("join Steve", "Steve look");
        assertTrue(saw("Steve: has DIAMOND x3"));
    }

    @Test
    void iconEditorTakesSlotZeroOrFallsBackToAnApple() throws Exception {
        start(kit("Starter", 60, 1));
        manage("Starter", 7, "Admin put 0 EMERALD", "Admin click 8", "Admin click 13", "Admin look");
        assertTrue(saw("Admin: 0: EMERALD x1 Starter ["));
        manage("Starter", 7, "Admin click 8", "Admin click 13", "Admin look");
        assertTrue(saw("Admin: 0: APPLE x1 Starter ["));
    }

    @Test
    void deleteAsksFirstAndBackReturnsToTheAdminMenu() throws Exception {
        start(kit("Starter", 60, 1));
        manage("Starter", 8, "Admin click 8", "Admin look");
        assertEquals(List.of("Admin: balance 0.0, exp 0, level 0, particles 0"), server.out);
        manage("Starter", 13, "Admin look");
        assertTrue(saw("Admin: 31: ENDER_CHEST x1 Tạo mới"));
        manage("Starter", 8, "Admin click 0", "Admin look");
        // Slot 0 of the question deletes the section, and the admin menu reopens without the kit.
        assertNull(saved("Starter"));
        assertTrue(saw("Admin: (opens) KIT >> ADMIN"));
        assertFalse(saw("Starter"));
    }
}
