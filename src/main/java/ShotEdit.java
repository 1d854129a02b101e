/*
 * Dialog for changing one existing shot. The constructor builds the Swing controls, copies the
 * given Shot's values into them, makes Enter commit from the editable inputs and moves focus to
 * the control the caller picked. The scene and destination fields can't be typed into; they change
 * only through their file choosers. Committing, by button or Enter, hands the raw field text to
 * the main window's validateShot. A non-null result goes to editShot with the stored index and the
 * dialog is disposed; a null result leaves the dialog open.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class ShotEdit extends JDialog {
    /**
     * Main window that validates the entered values and receives the edited shot.
     */
    private GUI m_mainGUI;
    /**
     * The shot as it was when the dialog opened. It is only read, to pick the file choosers'
     * starting directories, and edits never change it.
     */
    private Shot m_shot;
    /**
     * Position of the shot in the main window's list, passed back unchanged to editShot on commit.
     */
    private int m_shotIndex;
    
    /**
     * selectedField picks the control that gets focus: 0 start, 1 end, 2 camera, 3 renderer, 4
     * prefix, 5 scene button, 6 destination button. Any other value leaves focus where Swing puts
     * it by default.
     */
    public ShotEdit(GUI main, Shot shot, int shotIndex, int selectedField) {
        m_mainGUI = main;
        m_shotIndex = shotIndex;
        
        // initialize gui components
        initComponents();
        
        // add shot data from selection to editable fields
        addEditable(shot);
        // The scene and destination button handlers read this, so it must be set before those
        // buttons can be used.
        m_shot = shot;
        
        // add key listener
        enterKeyList enter = new enterKeyList();
        // One shared listener on the five inputs makes Enter act like Commit Edit. Scene and
        // destination are not focusable, so they never receive keys.
        begin.addKeyListener(enter);
        end.addKeyListener(enter);
        camera.addKeyListener(enter);
        renderer.addKeyListener(enter);
        prefix.addKeyListener(enter);     
        
        // set focus  on right component
        switch(selectedField) 
        {
        	// start
	        case 0:
	            begin.requestFocusInWindow();
	            // Selecting the old text lets typing replace it outright.
	            begin.selectAll();
	            break;
	            
	            // end
    		case 1:
			end.requestFocusInWindow();
			end.selectAll();
			break;
			
			// camera
    		case 2:
			camera.requestFocusInWindow();
			camera.selectAll();
			break;
			
			// renderer
    		case 3:
			// A combo box has no text to select, so only focus moves.
			renderer.requestFocusInWindow();
			break;
			
			// prefix
    		case 4:
			prefix.requestFocusInWindow();
			prefix.selectAll();
			break;
			
			// scene
    		case 5:
			// The scene and destination text fields can't take focus, so their chooser buttons get
			// it instead.
			sceneButton.requestFocusInWindow();
			break;
			
			// dest
    		case 6:
			destButton.requestFocusInWindow();
			break;
		
    	}
    }
    
    // add key listener class
    	private class enterKeyList implements KeyListener
    	{
    		public enterKeyList() { }
    		
    		public void keyPressed(java.awt.event.KeyEvent e) { }
    		
    		/**
    		 * Acts on release rather than press. It passes a null event, which
    		 * editButtonActionPerformed never reads.
    		 */
    		public void keyReleased(java.awt.event.KeyEvent e) 
    			{ 	
    				if (e.getKeyCode() == KeyEvent.VK_ENTER)
    					editButtonActionPerformed(null);
    			}		
    		
    		public void keyTyped(KeyEvent e) { }

    	}
    
    
    // add data from clicked shot to the editable fields
    private void addEditable(Shot shot)
    {
    		// begin
        begin.setText(String.valueOf(shot.begin));
        
    		// end
        end.setText(String.valueOf(shot.end));
        
    		// camera
        camera.setText(shot.camera);
        
    		// renderer
		for (int i=0; i<renderer.getItemCount(); i++)
			if (renderer.getItemAt(i).equals(shot.renderer))
				renderer.setSelectedIndex(i);
		   
    		// prefix
        prefix.setText(shot.prefix);
        
    		// scene
        scene.setText(shot.scene);
        
    		// dest
        dest.setText(shot.destination);
    }
    
    // generated code dealing with gui staff
    @SuppressWarnings({ "unchecked" })
    private void initComponents()
    {
        // Every control is created here before any listener or layout refers to it. The
        // constructor runs this before addEditable, because addEditable fills these same fields.
        jPanel1 = new JPanel();
        begin = new JTextField();
        end = new JTextField();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        camera = new JTextField();
        jLabel6 = new JLabel();
        renderer = new JComboBox();
        jLabel7 = new JLabel();
        prefix = new JTextField();
        jLabel8 = new JLabel();
        scene = new JTextField();
        sceneButton = new JButton();
        dest = new JTextField();
        editButton = new JButton();
        destButton = new JButton();

        // Closing the window disposes it without calling editShot, so the edits are dropped.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Edit Shot");

        jPanel1.setBorder(BorderFactory.createTitledBorder("Edit Shot"));

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("-");

        jLabel4.setText("Start Frame");

        jLabel5.setText("End Frame");

        jLabel6.setText("Camera Name");

        // These four names are the ones Shot.toString maps to flags. addEditable selects the entry
        // equal to the shot's renderer. If none matches, the model's first entry, Maya Software,
        // stays selected.
        renderer.setModel(new DefaultComboBoxModel(new String[] { "Maya Software", "Mental Ray", "Maya Hardware", "Maya Vector" }));

        jLabel7.setText("Renderer");

        jLabel8.setText("Frame Prefix");

        // Only sceneButtonActionPerformed changes this field, so it holds either the shot's
        // original scene or a chooser result.
        scene.setEditable(false);
        scene.setFocusable(false);

        sceneButton.setText("Select Scene");
        sceneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sceneButtonActionPerformed(evt);
            }
        });

        // Like scene, this changes only through destButtonActionPerformed.
        dest.setEditable(false);
        dest.setFocusable(false);

        editButton.setText("Commit Edit");
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });

        destButton.setText("Select Dest.");
        destButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {      
                destButtonActionPerformed(evt);
            }
        });

        // Panel rows, top to bottom: labels; start, a dash, end, camera, renderer and prefix
        // inputs; the scene and destination pickers; then the commit button.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(editButton)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(begin, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 4, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(end, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel5))
                        .addGap(19, 19, 19)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel6)
                                .addGap(94, 94, 94))
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                .addComponent(camera, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(renderer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel7))
                        .addGap(16, 16, 16)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel8)
                            .addComponent(prefix, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(scene, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sceneButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(dest, GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(destButton)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel7)
                    .addComponent(jLabel6)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(begin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(end, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(renderer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(prefix, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(camera, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(destButton)
                    .addComponent(scene, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sceneButton)
                    .addComponent(dest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(editButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The content pane holds only the titled panel, at its preferred size.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        // Sizes the dialog to the preferred sizes the layouts compute.
        pack();
    }
    
    // select new destination button action
    private void destButtonActionPerformed(ActionEvent evt) 
    {                                                   
        JFileChooser fc = new JFileChooser();
        // Only folders can be picked, because this value is the output directory.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setApproveButtonText("Select");
        fc.setDialogTitle("Select");
        
        // open in current dest
        if (!m_shot.destination.equals(""))
            fc.setCurrentDirectory(new File(m_shot.destination));
        // The chooser starts in the shot's original destination, not the text field's value, so a
        // second pick opens where the dialog began. An empty destination leaves the chooser's
        // default directory. Cancel leaves the field unchanged.
        int returnVal = fc.showOpenDialog(this);        	
    
        // show the selected directory
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            dest.setText(file.toString());
        }
    }                                                  

    // commit edit button action
    private void editButtonActionPerformed(ActionEvent evt) 
    {                                            
        // Passes raw text, including the unparsed start and end, and the selected renderer cast to
        // String. A null result keeps the dialog open with the entered values, so they can be
        // corrected and committed again.
        Shot newshot = m_mainGUI.validateShot(begin.getText(), end.getText(), camera.getText(), 
    			prefix.getText(), (String)renderer.getSelectedItem(), scene.getText(), dest.getText(), 1);
    		
    		// if the new shot isn't a mismatch
    		if (newshot != null) 
    		{
    			// commit edit to edit shot list
    			m_mainGUI.editShot(newshot, m_shotIndex);    			
    			// close this editor
    			dispose();
    		}
    }                                           

    // new scene button action
    private void sceneButtonActionPerformed(ActionEvent evt) 
    {                                            
        // No filter is set, so any file may be chosen as the scene.
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Select");
        fc.setApproveButtonText("Select");
        
        // open in current scene dir
        if (!m_shot.scene.equals(""))
            fc.setCurrentDirectory(new File(m_shot.scene));
        // The current directory is given the scene file's own path. For a path that isn't a
        // directory, JFileChooser uses its parent, so the chooser opens in the scene's folder.
        // Cancel leaves the field unchanged.
        int returnVal = fc.showOpenDialog(this);        	
    
        // show the selected scene's full path
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            // Stores the full path as the chooser returned it. Shot.toString later quotes it, so
            // spaces in the path are kept as one argument.
            scene.setText(file.toString());
        }
    }                                           


    // Variables declaration - do not modify                     
       private JTextField begin;
       private JTextField end;
       private JTextField camera;
       /**
        * A raw JComboBox whose items are all Strings, which is why commit casts getSelectedItem to
        * String.
        */
       private JComboBox renderer;
       private JTextField prefix;
       private JTextField scene;
       private JTextField dest;
       private JButton destButton;
       private JButton editButton;
       private JButton sceneButton;
       private JLabel jLabel3;
       private JLabel jLabel4;
       private JLabel jLabel5;
       private JLabel jLabel6;
       private JLabel jLabel7;
       private JLabel jLabel8;
       /**
        * Titled container for every control in the dialog.
        */
       private JPanel jPanel1;
     // End of variables declaration                   

   
}
