// Stand-in for the JDP GTO solver, an outside server that is not rebuilt here. It answers each
// hand history that JdpClientService sends with a plain rule: call when facing a bet, else bet
// the big blind. Run: java stubs/JdpSolver.java [standardPort teamPlayPort fullPort]

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JdpSolver {

    private static final Pattern DEALT_TO = Pattern.compile("^Dealt to (\\S+)");
    private static final Pattern BIG_BLIND = Pattern.compile("\\(\\$[^/]+/\\$(\\S+) USD\\)");

    public static void main(String[] args) throws IOException {
        int[] ports = {9001, 9002, 9003};
        for (int i = 0; i < args.length && i < ports.length; i++) {
            ports[i] = Integer.parseInt(args[i]);
        }
        for (int i = 0; i < ports.length; i++) {
            ServerSocket server = new ServerSocket(ports[i], 50, InetAddress.getLoopbackAddress());
            boolean full = i == 2;
            new Thread(() -> serve(server, full)).start();
        }
        System.out.println("JdpSolver stand-in listening on localhost ports " + ports[0] + ", " + ports[1] + ", " + ports[2]);
    }

    private static void serve(ServerSocket server, boolean full) {
        while (true) {
            try (Socket socket = server.accept();
                 BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                 PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
                List<String> lines = new ArrayList<>();
                String line;
                while ((line = in.readLine()) != null && !line.equals("EXIT")) {
                    lines.add(line);
                }
                out.println(answer(lines, full));
            } catch (IOException e) {
                System.err.println("JdpSolver: " + e.getMessage());
            }
        }
    }

    private static String answer(List<String> lines, boolean full) {
        String hero = null;
        String bigBlind = "0";
        String street = null;
        int streetStart = 0;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            Matcher dealt = DEALT_TO.matcher(line);
            Matcher blind = BIG_BLIND.matcher(line);
            if (dealt.find()) {
                hero = dealt.group(1);
            } else if (blind.find()) {
                bigBlind = blind.group(1);
            } else if (line.startsWith("** ") && line.indexOf(" **", 3) > 0) {
                street = line;
                streetStart = i + 1;
            }
        }
        if (hero == null) {
            return "OK#N";
        }
        boolean facingBet = "** HOLE CARDS **".equals(street) || lines.subList(streetStart, lines.size()).stream().anyMatch(l -> l.contains(": bets") || l.contains(": raises"));
        if (full) {
            return String.format("{\"actions\":[{\"player_id\":\"%s\",\"bet_type\":\"%s\",\"amount\":%s}]}",
                    hero, facingBet ? "calls" : "bets", facingBet ? "0" : bigBlind);
        }
        return facingBet ? "OK#C" : "OK#B_" + bigBlind;
    }
}
