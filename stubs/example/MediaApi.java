package example;

/**
 * Routes of the media part: the sticker files (pictures and fonts of the watermark elements) on
 * the static file host, each answered with its own content.
 */
public class MediaApi {
    static void register(StandInServer s) {
        for (String name : new String[]{"heart.png", "star.png", "title.ttf"}) {
            s.route("static.example/sticker/" + name, r -> "sticker file " + name);
        }
    }
}
