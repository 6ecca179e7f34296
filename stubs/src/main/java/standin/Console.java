// Stand-in for the Bukkit server's console: loads the plug-in jars named and runs the lines read from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Material;

public class Console {

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        for (String jar : args)
            server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Console.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            if (line.isBlank())
                continue;
            try {
                System.out.println(run(server, line.trim().split("\\s+")));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        server.stop();
    }

    private static String run(StandInServer server, String[] words) {
        switch (words[0]) {
            case "join":
                server.join(words[1]);
                return words[1] + " joined";
            case "place":
                return outcome(server.place(server.player(words[1]), at(words, 2), at(words, 3), at(words, 4),
                        Material.valueOf(words[5].toUpperCase())));
            case "click":
                return outcome(server.click(server.player(words[1]), at(words, 2), at(words, 3), at(words, 4),
                        words.length > 5 && words[5].equals("left")));
            case "break":
                return outcome(server.breakBlock(server.player(words[1]), at(words, 2), at(words, 3), at(words, 4)));
            case "explode":
                return server.explode(at(words, 1), at(words, 2), at(words, 3)) + " blocks destroyed";
            case "hopper":
                return server.hopper(at(words, 1), at(words, 2), at(words, 3)) ? "item moved" : "item kept, cancelled";
            default:
                if (words.length < 2 || !words[1].startsWith("/"))
                    return "unknown line";
                // Unlike the Bukkit console, which runs a typed command as the console sender,
                // this runs it as the player named first: for "alice /nexlock lock" it drops 5 + 2
                // characters, the name, space and slash, leaving "nexlock lock".
                String command = String.join(" ", words).substring(words[0].length() + 2);
                return server.command(server.player(words[0]), command) ? "done" : "failed";
        }
    }

    private static int at(String[] words, int index) {
        return Integer.parseInt(words[index]);
    }

    private static String outcome(boolean cancelled) {
        return cancelled ? "cancelled" : "done";
    }
}
