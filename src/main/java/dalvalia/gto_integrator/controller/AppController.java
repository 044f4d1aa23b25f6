/*
 * Lets browser routes under /hand-rank load the single-page front end instead of hitting a missing
 * server path.
 */
package dalvalia.gto_integrator.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class AppController {

    @GetMapping({ "/hand-rank", "/hand-rank/**" })
    public String serveReactApp() {
        // A server-side forward keeps the browser's URL, so the client router sees the original
        // path.
        return "forward:/index.html"; // Forward to React's index.html
    }
}
