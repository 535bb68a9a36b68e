package standin;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the picture host img.cdn.example that the data's pictures name
 * (http://img.cdn.example/{folder}/{name}: avatar/, medal/, news/, topic/, card/, ...): every
 * picture of a folder answers that folder's placeholder, data/pictures/{folder}.png (a solid
 * square, a colour per folder); 404 for a folder that has none.
 */
public class PictureRoutes implements StandInServer.Routes {

    @Override
    public void register(StandInServer server) {
        server.on("GET", "img.cdn.example", "/{folder}/{name}", req -> {
            Path file = StandInServer.dataFile("pictures/" + req.param("folder") + ".png");
            throw new StandInServer.Bytes(Files.isRegularFile(file) ? Files.readAllBytes(file) : null);
        });
    }
}
