/*
 * Checks the command line Shot builds for a render path, one line per renderer name; spaces in the
 * path, camera, scene and destination show that each is quoted.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShotTest {
    private static String line(String renderer)
    {
        return new Shot(5, 8, "main cam", "pre", renderer, "/my proj/a.mb", "/my out").toString("/opt/my renderer/Render");
    }

    @Test
    public void commandLineFlags()
    {
        // Maya Software maps to sw; the other names change only the -r value.
        String software = line("Maya Software");
        assertEquals("\"/opt/my renderer/Render\" -im \"pre\" -r sw -s 5 -e 8 -cam \"main cam\" -rd \"/my out\" \"/my proj/a.mb\" ", software);
        assertEquals(software.replace("-r sw", "-r mr"), line("Mental Ray"));
        assertEquals(software.replace("-r sw", "-r vr"), line("Maya Vector"));
        assertEquals(software.replace("-r sw", "-r hw"), line("Maya Hardware"));
        // an unknown renderer name leaves the flag empty
        assertEquals(software.replace("-r sw", "-r "), line("Arnold"));
    }
}
