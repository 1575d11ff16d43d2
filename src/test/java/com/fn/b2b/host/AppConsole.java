package com.fn.b2b.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start command (see README): creates the app and its launcher activity in Robolectric, prints
 * the screen, then reads commands from standard input, one a line, until its end:
 * tap &lt;id or text&gt; (a link inside a text too), scroll [&lt;id or text&gt;] [up], type &lt;id&gt; &lt;text&gt;, back, show, shot &lt;file.png&gt;, wait &lt;ms&gt;,
 * push &lt;payload&gt; (a push message handed to the app as the Getui SDK hands it, see AppHost.push),
 * allow (the user allows what the app's last permission request asks, see AppHost.allow),
 * scan &lt;code&gt; (a barcode held in front of the scan screen's camera, see AppHost.scan),
 * js &lt;method&gt; [arg] (what a button of the current web page does: a call of the page's bridge, or
 * js &lt;address&gt; to follow a link of the page, see AppHost.js).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppConsole {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.aClass(AppConsole.class));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        host.start();
        print(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split("\\s+", 3);
            try {
                switch (parts[0]) {
                    case "tap":
                        host.tap(line.substring(4).trim());
                        print(host);
                        break;
                    case "scroll":
                        String target = line.substring(6).trim();
                        boolean up = target.equals("up") || target.endsWith(" up");
                        target = up ? target.substring(0, target.length() - 2).trim() : target;
                        host.scroll(target.isEmpty() ? null : target, up);
                        print(host);
                        break;
                    case "type":
                        host.type(parts[1], parts.length > 2 ? parts[2] : "");
                        print(host);
                        break;
                    case "back":
                        host.back();
                        print(host);
                        break;
                    case "show":
                        print(host);
                        break;
                    case "shot":
                        host.shot(new File(parts[1]));
                        System.out.println("saved " + parts[1]);
                        break;
                    case "wait":
                        host.waitFor(Long.parseLong(parts[1]));
                        print(host);
                        break;
                    case "push":
                        host.push(line.substring(4).trim());
                        print(host);
                        break;
                    case "allow":
                        host.allow();
                        print(host);
                        break;
                    case "scan":
                        host.scan(parts[1]);
                        print(host);
                        break;
                    case "js":
                        Object answer = host.js(parts[1], parts.length > 2 ? parts[2] : null);
                        if (answer != null && !answer.toString().isEmpty()) {
                            System.out.println("= " + answer);
                        }
                        print(host);
                        break;
                    default:
                        System.out.println("commands: tap <id or text>, scroll [<id or text>] [up], type <id> <text>, back, show, shot <file.png>, wait <ms>, push <payload>, allow, scan <code>, js <method> [arg]");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
    }

    private static void print(AppHost host) {
        for (String line : host.screen()) {
            System.out.println(line);
        }
        System.out.flush();
    }
}
