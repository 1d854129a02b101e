/*
 * Drives the shot-list window through its real Swing components to check adding, editing,
 * validating and saving shots. Each test builds and shows a fresh GUI on the event thread, and
 * afterwards every window is disposed, so a dialog left open by one test cannot be found by the
 * next. Work on components goes through invokeAndWait, while any action that opens a modal dialog
 * goes through invokeLater, because the dialog holds its caller until closed; the test thread then
 * polls the window list to find it and close it. Private members of GUI and ShotEdit are read by
 * reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GUITest {
    private GUI gui;

    @Before
    public void open() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> { gui = new GUI(); gui.setVisible(true); });
    }

    @After
    public void close() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    // runs the action on the event thread, where it opens a dialog holding a content of the kind
    // given; gives the dialog
    private static JDialog dialog(Runnable action, Class<?> content) throws Exception
    {
        // invokeLater, not invokeAndWait: the action stays inside the modal dialog until it
        // closes, so waiting for it here would hang the test thread.
        SwingUtilities.invokeLater(action);
        // Polls up to 200 times, 25 ms apart, so about five seconds, before failing.
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && content.isInstance(((JDialog) w).getContentPane().getComponent(0)))
                    return (JDialog) w;
            Thread.sleep(25);
        }
        fail("no dialog was shown");
        return null;
    }

    // closes the message box that the action shows and gives its title
    private static String messageTitle(Runnable action) throws Exception
    {
        JDialog box = dialog(action, JOptionPane.class);
        // Disposing ends the modal wait so the rest of the action runs; the empty invokeAndWait
        // that follows returns only after that, so a result the action stores is set before the
        // caller reads it.
        SwingUtilities.invokeAndWait(box::dispose);
        SwingUtilities.invokeAndWait(() -> { });
        return box.getTitle();
    }

    // picks the file in the chooser that the action opens
    private static void pick(Runnable action, File file) throws Exception
    {
        JFileChooser chooser = (JFileChooser) dialog(action, JFileChooser.class).getContentPane().getComponent(0);
        // approveSelection closes the chooser as if Select were pressed, so the button's handler
        // gets the set file.
        SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
        // Waits until the handler has written the path into its field.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private void fillForm(String begin, String end) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            gui.begin.setText(begin);
            gui.end.setText(end);
            gui.camera.setText("cam1");
            gui.prefix.setText("shotA");
            gui.renderer.setSelectedItem("Mental Ray");
        });
    }

    /**
     * Looks only at fields declared by the owner's own class, private ones included, not its
     * superclasses.
     */
    private static Object field(Object owner, String name) throws Exception
    {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void addShotFromTheForm() throws Exception
    {
        fillForm("1", "10");
        // doClick inside invokeAndWait runs the add handler to its end, so the list is updated
        // when this returns.
        SwingUtilities.invokeAndWait(() -> gui.addButton.doClick());
        assertEquals(1, gui.m_shots.size());
        Shot shot = gui.m_shots.get(0);
        assertEquals("cam1 shotA Mental Ray 1 10", shot.camera + " " + shot.prefix + " " + shot.renderer + " " + shot.begin + " " + shot.end);
        assertEquals(1, gui.shotTable.getRowCount());
        assertEquals("cam1", gui.shotTable.getValueAt(0, 2));
        assertEquals("Mental Ray", gui.shotTable.getValueAt(0, 3));

        // the chosen scene keeps its folder
        File scene = new File("/my proj/scenes/shot a.mb");
        // The scene field is not editable and only its Select button fills it; a path with folders
        // and spaces checks that the whole path is kept.
        pick(((JButton) field(gui, "sceneButton"))::doClick, scene);
        assertEquals(scene.toString(), gui.scene.getText());

        fillForm("a", "10");
        // "a" fails Integer.parseInt, so the Add Shot box appears and nothing is added: list and
        // table stay at one row.
        assertEquals("Add Shot", messageTitle(() -> gui.addButton.doClick()));
        assertEquals(1, gui.m_shots.size());
        assertEquals(1, gui.shotTable.getRowCount());
    }

    @Test
    public void editShotOpenedFromTheTable() throws Exception
    {
        fillForm("1", "10");
        // Two clicks add two shots with the same fields, so the later identity check on row 0
        // shows that only the edited row was replaced.
        SwingUtilities.invokeAndWait(() -> { gui.addButton.doClick(); gui.addButton.doClick(); });
        Shot first = gui.m_shots.get(0);

        // double click on row 1, Camera Name column
        SwingUtilities.invokeAndWait(() -> {
            Rectangle cell = gui.shotTable.getCellRect(1, 2, true);
            // A click count of 2 at a point inside row 1, Camera Name, reaches GUI's mouse
            // listener; ShotEdit is found showing right after this returns, so opening it does not
            // hold the event thread.
            gui.shotTable.dispatchEvent(new MouseEvent(gui.shotTable, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    0, cell.x + 2, cell.y + 2, 2, false));
        });
        ShotEdit editor = null;
        for (Window w : Window.getWindows())
            if (w instanceof ShotEdit && w.isShowing())
                editor = (ShotEdit) w;
        assertTrue("ShotEdit is shown", editor != null);
        JTextField begin = (JTextField) field(editor, "begin");
        JButton commit = (JButton) field(editor, "editButton");

        // Enter in a field commits as the button does; a bad start frame is refused
        Shot before = gui.m_shots.get(1);
        // The event is handed straight to begin's key listeners rather than dispatched, and inside
        // messageTitle's action, so the error box's modal wait runs on the event thread.
        KeyEvent enter = new KeyEvent(begin, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n');
        SwingUtilities.invokeAndWait(() -> begin.setText("x"));
        assertEquals("Edit Shot", messageTitle(() -> { for (KeyListener l : begin.getKeyListeners()) l.keyReleased(enter); }));
        // A refused edit keeps the very same Shot at row 1 and leaves the editor open.
        assertSame(before, gui.m_shots.get(1));
        assertTrue(editor.isShowing());

        File scene = new File("/my proj/scenes/shot a.mb");
        pick(((JButton) field(editor, "sceneButton"))::doClick, scene);
        // A valid commit replaces row 1 with a new Shot holding 4 and the picked scene, refreshes
        // the table cell, disposes the editor and leaves row 0 the same object.
        SwingUtilities.invokeAndWait(() -> { begin.setText("4"); commit.doClick(); });
        assertEquals(4, gui.m_shots.get(1).begin);
        assertEquals(scene.toString(), gui.m_shots.get(1).scene);
        assertEquals(4, gui.shotTable.getValueAt(1, 0));
        assertSame(first, gui.m_shots.get(0));
        assertFalse(editor.isDisplayable());
    }

    @Test
    public void validateShotRefusesBadFrames() throws Exception
    {
        // A one-element array lets the lambda hand its result back to the test thread.
        Shot[] result = new Shot[1];
        // "1.5" and an empty end both fail Integer.parseInt, and 10 then 9 puts the end first;
        // source 0 titles the box Add Shot, 1 Edit Shot.
        assertEquals("Add Shot", messageTitle(() -> result[0] = gui.validateShot("1.5", "10", "c", "p", "Mental Ray", "", "", 0)));
        assertNull(result[0]);
        assertEquals("Edit Shot", messageTitle(() -> result[0] = gui.validateShot("1", "", "c", "p", "Mental Ray", "", "", 1)));
        assertNull(result[0]);
        assertEquals("Add Shot", messageTitle(() -> result[0] = gui.validateShot("10", "9", "c", "p", "Mental Ray", "", "", 0)));
        assertNull(result[0]);

        // one frame, with scene and dest left empty, is a shot
        SwingUtilities.invokeAndWait(() -> result[0] = gui.validateShot("10", "10", "c", "p", "Mental Ray", "", "", 0));
        // Start and end both 10 count as one frame, since both ends are counted.
        assertEquals(1, result[0].coverage());
    }

    @Test
    public void frameCountColumn() throws Exception
    {
        fillForm("1", "10");
        SwingUtilities.invokeAndWait(() -> gui.addButton.doClick());
        assertEquals("Frames", gui.shotTable.getColumnName(7));
        // Frames 1 to 10, both ends counted, give 10.
        assertEquals(10, gui.shotTable.getValueAt(0, 7));
    }

    @Test
    public void saveBatchWritesOneLinePerShot() throws Exception
    {
        fillForm("1", "10");
        SwingUtilities.invokeAndWait(() -> gui.addButton.doClick());
        fillForm("20", "30");
        // The second shot keeps fillForm's camera and prefix but selects Maya Hardware, so its
        // line carries hw; the render path is read only when saving, so setting it last still
        // counts.
        SwingUtilities.invokeAndWait(() -> {
            gui.renderer.setSelectedItem("Maya Hardware");
            gui.addButton.doClick();
            gui.renderPath.setText("C:/Program Files/Render.exe");
        });
        File batch = File.createTempFile("shots", ".bat");
        batch.deleteOnExit();
        SwingUtilities.invokeAndWait(() -> gui.saveBatch(batch));
        // The render path, prefix, camera, destination and scene are each quoted, so the empty
        // destination and scene come out as "" "", and each line ends with a space.
        assertEquals(Arrays.asList(
                "\"C:/Program Files/Render.exe\" -im \"shotA\" -r mr -s 1 -e 10 -cam \"cam1\" -rd \"\" \"\" ",
                "\"C:/Program Files/Render.exe\" -im \"shotA\" -r hw -s 20 -e 30 -cam \"cam1\" -rd \"\" \"\" "),
                Files.readAllLines(batch.toPath()));

        // a folder can't be written as a file: the user is told
        File folder = batch.getParentFile();
        // The temp file's folder cannot be written as a file, so Files.write throws an IOException
        // and saveBatch shows its Save Batch box instead of passing it on.
        assertEquals("Save Batch", messageTitle(() -> gui.saveBatch(folder)));
    }
}
