/*
 * Sends a text payload to a remote strategy server over a plain TCP socket and returns its
 * one-line reply. The three public methods differ only in which configured port they target. They
 * share the host and the private exchange routine, which opens a new connection on every call.
 */
package dalvalia.gto_integrator.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class JdpClientService {

    /**
     * Injected from application properties when the bean is created; a missing key makes startup
     * fail.
     */
    @Value("${jdp.host_ip}")
    private String serverHostname;
    @Value("${jdp.standart_port}")
    private Integer standardPort;
    @Value("${jdp.team_play_port}")
    private Integer teamPlayPort;
    @Value("${jdp.standart_full_port}")
    private Integer standardFullPort;

    public String getFullGtoStrategy(String gtoPayload) {
        return getGtoStrategy(gtoPayload, standardFullPort);
    }

    public String getGtoStrategy(String gtoPayload) {
        return getGtoStrategy(gtoPayload, standardPort);
    }

    public String getTemPlayGtoStrategy(String gtoPayload) {
        return getGtoStrategy(gtoPayload, teamPlayPort);
    }

    // Sends the payload as a single line and returns the first line of the reply, or null on connection errors
    private String getGtoStrategy(String gtoPayload, Integer port) {
        // Try-with-resources closes the reader, writer and socket even when returning early.
        try (Socket echoSocket = new Socket(serverHostname, port);
             PrintWriter out = new PrintWriter(echoSocket.getOutputStream(), true);
             BufferedReader in = new BufferedReader(new InputStreamReader(echoSocket.getInputStream()))) {

            out.println(gtoPayload);
            out.flush();

            // Blocks with no timeout until a newline arrives; yields null if the server closes
            // without sending one.
            return in.readLine();

        } catch (UnknownHostException ex) {
            log.error("Don't know about host: " + serverHostname, ex);
        } catch (IOException ex) {
            log.error("Couldn't get I/O for the connection to: " + serverHostname, ex);
        }

        // Reached only after a logged exception, so callers must handle null.
        return null;
    }
}
