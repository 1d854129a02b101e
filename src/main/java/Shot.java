/**
 * Holds one render job (frame range, camera, frame prefix, renderer name, scene file and output
 * directory) and turns it into a command line for the render program whose path the caller passes
 * in. coverage gives the inclusive frame count. toString(String) is an overload, not
 * Object.toString. It maps the renderer name to a short flag and quotes each path or name.
 */
public class Shot
{
	
	public int begin;
	public int end;
	public String camera;
	public String prefix;
	public String renderer;
	public String scene;
	public String destination;
	
		// constructor
	public Shot(int p_begin, int p_end, String p_camera, String p_prefix, String p_renderer, String p_scene, String p_destination)
		{
			begin = p_begin;
			end = p_end;
			camera = p_camera;
			prefix = p_prefix;
			renderer = p_renderer;
			scene = p_scene;
			destination = p_destination;
		}
	
		// return coverage
	public int coverage()
	{
		// Both ends count: begin 1 and end 10 gives 10 frames, and begin equal to end gives 1.
		return(end - begin + 1);
	}
		
	public String toString(String renderpath)
		{
			// A renderer name other than these four leaves the flag empty, so -r is followed by no
			// value.
			String renderFlag = "";
			if (renderer.equals("Mental Ray"))
				renderFlag = "mr";
			if (renderer.equals("Maya Software"))
				renderFlag = "sw";
			if (renderer.equals("Maya Vector"))
				renderFlag = "vr";
			if (renderer.equals("Maya Hardware"))
				renderFlag = "hw";
			
			String batStr = new String();

			// Quotes keep a path or name with spaces as one argument.
			batStr += '"';
			batStr += renderpath;
			batStr += '"';
			batStr +=  " -im \"" + prefix + '"';
			batStr +=  " -r " + renderFlag;
			batStr +=  " -s " + begin;
			batStr +=  " -e " + end;
			batStr +=  " -cam \"" + camera + '"';
			batStr +=  " -rd \"" + destination + '"';
			
			batStr += " \"" + scene + "\" ";
				
			return batStr;
		}
		
}
