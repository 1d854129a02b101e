import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Main window: the shot list, shown in a table, and the form that adds a shot to it. A double click
 * on a cell opens the shot in ShotEdit, which hands its changes back through validateShot and
 * editShot. Save Batch writes the list as a batch file, one renderer command line a shot.
 */
public class GUI extends JFrame {
    final List<Shot> m_shots = new ArrayList<Shot>();
    private final ShotTableModel m_tableModel = new ShotTableModel();

    public GUI()
    {
        initComponents();
    }

    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new GUI().setVisible(true);
            }
        });
    }

    // build a shot from the fields of the add form (source 0) or of ShotEdit (source 1); input that
    // is refused is told in a message box, and null comes back
    public Shot validateShot(String begin, String end, String camera, String prefix, String renderer, String scene, String dest, int source)
    {
        String title = (source == 0) ? "Add Shot" : "Edit Shot";
        int first, last;
        try
        {
            first = Integer.parseInt(begin);
            last = Integer.parseInt(end);
        }
        catch (NumberFormatException e)
        {
            JOptionPane.showMessageDialog(this, "Start and end frame must be whole numbers.", title, JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // Shot.coverage counts both ends, so the end frame may equal the start frame but not come before it
        if (last < first)
        {
            JOptionPane.showMessageDialog(this, "The end frame must not come before the start frame.", title, JOptionPane.ERROR_MESSAGE);
            return null;
        }
        return new Shot(first, last, camera, prefix, renderer, scene, dest);
    }

    // put the edited shot in place of the one at index
    public void editShot(Shot shot, int index)
    {
        m_shots.set(index, shot);
        m_tableModel.fireTableRowsUpdated(index, index);
    }

    // the table's columns run in the order of ShotEdit's selectedField, and the last, Frames, has no
    // field there; cells are not edited in place
    private class ShotTableModel extends AbstractTableModel
    {
        private final String[] m_columns = { "Start Frame", "End Frame", "Camera Name", "Renderer", "Frame Prefix", "Scene", "Destination", "Frames" };

        public int getRowCount() { return m_shots.size(); }

        public int getColumnCount() { return m_columns.length; }

        public String getColumnName(int column) { return m_columns[column]; }

        public Object getValueAt(int row, int column)
        {
            Shot shot = m_shots.get(row);
            switch (column)
            {
                case 0: return shot.begin;
                case 1: return shot.end;
                case 2: return shot.camera;
                case 3: return shot.renderer;
                case 4: return shot.prefix;
                case 5: return shot.scene;
                case 6: return shot.destination;
                default: return shot.coverage();
            }
        }
    }

    private void initComponents()
    {
        JPanel addPanel = new JPanel();
        JLabel beginLabel = new JLabel("Start Frame");
        JLabel endLabel = new JLabel("End Frame");
        JLabel cameraLabel = new JLabel("Camera Name");
        JLabel rendererLabel = new JLabel("Renderer");
        JLabel prefixLabel = new JLabel("Frame Prefix");
        begin = new JTextField(5);
        end = new JTextField(5);
        camera = new JTextField(12);
        renderer = new JComboBox<String>();
        prefix = new JTextField(12);
        scene = new JTextField(12);
        sceneButton = new JButton("Select Scene");
        dest = new JTextField(18);
        destButton = new JButton("Select Dest.");
        addButton = new JButton("Add Shot");
        shotTable = new JTable(m_tableModel);
        JPanel batchPanel = new JPanel();
        renderPath = new JTextField(30);
        JButton saveButton = new JButton("Save Batch");

        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setTitle("Shot List");

        addPanel.setBorder(BorderFactory.createTitledBorder("Add Shot"));

        // the same names, in the same order, as ShotEdit's renderer box
        renderer.setModel(new DefaultComboBoxModel<String>(new String[] { "Maya Software", "Mental Ray", "Maya Hardware", "Maya Vector" }));

        // as in ShotEdit, scene and dest change only through their Select buttons
        scene.setEditable(false);
        scene.setFocusable(false);
        dest.setEditable(false);
        dest.setFocusable(false);

        sceneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // the full path is kept, as ShotEdit keeps it
                File file = choose(JFileChooser.FILES_ONLY);
                if (file != null)
                    scene.setText(file.toString());
            }
        });

        destButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                File file = choose(JFileChooser.DIRECTORIES_ONLY);
                if (file != null)
                    dest.setText(file.toString());
            }
        });

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFileChooser fc = new JFileChooser();
                if (fc.showSaveDialog(GUI.this) == JFileChooser.APPROVE_OPTION)
                    saveBatch(fc.getSelectedFile());
            }
        });

        shotTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                shotTableMouseClicked(evt);
            }
        });

        GroupLayout addLayout = new GroupLayout(addPanel);
        addPanel.setLayout(addLayout);
        addLayout.setAutoCreateGaps(true);
        addLayout.setAutoCreateContainerGaps(true);
        addLayout.setHorizontalGroup(
            addLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(addLayout.createSequentialGroup()
                .addGroup(addLayout.createParallelGroup().addComponent(beginLabel).addComponent(begin))
                .addGroup(addLayout.createParallelGroup().addComponent(endLabel).addComponent(end))
                .addGroup(addLayout.createParallelGroup().addComponent(cameraLabel).addComponent(camera))
                .addGroup(addLayout.createParallelGroup().addComponent(rendererLabel).addComponent(renderer))
                .addGroup(addLayout.createParallelGroup().addComponent(prefixLabel).addComponent(prefix)))
            .addGroup(addLayout.createSequentialGroup()
                .addComponent(scene)
                .addComponent(sceneButton)
                .addComponent(dest)
                .addComponent(destButton))
            .addComponent(addButton)
        );
        addLayout.setVerticalGroup(
            addLayout.createSequentialGroup()
            .addGroup(addLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(beginLabel).addComponent(endLabel).addComponent(cameraLabel)
                .addComponent(rendererLabel).addComponent(prefixLabel))
            .addGroup(addLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(begin).addComponent(end).addComponent(camera)
                .addComponent(renderer).addComponent(prefix))
            .addGroup(addLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(scene).addComponent(sceneButton).addComponent(dest).addComponent(destButton))
            .addComponent(addButton)
        );

        getContentPane().add(addPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(shotTable), BorderLayout.CENTER);
        // the path of the renderer's command-line program, which starts each line of the batch file
        batchPanel.add(new JLabel("Render Path"));
        batchPanel.add(renderPath);
        batchPanel.add(saveButton);
        getContentPane().add(batchPanel, BorderLayout.SOUTH);

        pack();
    }

    // a chooser like ShotEdit's; null when nothing is chosen
    private File choose(int selectionMode)
    {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(selectionMode);
        fc.setDialogTitle("Select");
        fc.setApproveButtonText("Select");
        return (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) ? fc.getSelectedFile() : null;
    }

    // add shot button action
    private void addButtonActionPerformed(ActionEvent evt)
    {
        Shot shot = validateShot(begin.getText(), end.getText(), camera.getText(), prefix.getText(),
                (String)renderer.getSelectedItem(), scene.getText(), dest.getText(), 0);
        if (shot != null)
        {
            m_shots.add(shot);
            m_tableModel.fireTableRowsInserted(m_shots.size() - 1, m_shots.size() - 1);
        }
    }

    // write the batch file: one line a shot, in the table's order; a failed write is told in a message box
    void saveBatch(File file)
    {
        List<String> lines = new ArrayList<String>();
        for (Shot shot : m_shots)
            lines.add(shot.toString(renderPath.getText()));
        try
        {
            Files.write(file.toPath(), lines);
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(this, "Could not write " + file + ": " + e, "Save Batch", JOptionPane.ERROR_MESSAGE);
        }
    }

    // a double click on a cell edits that shot, with focus on the field of that column
    private void shotTableMouseClicked(MouseEvent evt)
    {
        int row = shotTable.rowAtPoint(evt.getPoint());
        int column = shotTable.columnAtPoint(evt.getPoint());
        if (evt.getClickCount() == 2 && row >= 0 && column >= 0)
            new ShotEdit(this, m_shots.get(row), row, shotTable.convertColumnIndexToModel(column)).setVisible(true);
    }

    // Variables declaration
    JTextField begin;
    JTextField end;
    JTextField camera;
    JComboBox<String> renderer;
    JTextField prefix;
    JTextField scene;
    JTextField dest;
    private JButton sceneButton;
    private JButton destButton;
    JButton addButton;
    JTable shotTable;
    JTextField renderPath;
    // End of variables declaration
}
