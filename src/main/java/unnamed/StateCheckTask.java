/*
 * Timer task that, on each run, updates source.scene and stores the returned score in
 * MelnoVio.canvas, but only while canvas.pressing is true and canvas.state equals stateMain.
 */
package unnamed;

import java.util.TimerTask;

final class StateCheckTask extends TimerTask {

    private GameHost source;
    
    public StateCheckTask(GameHost source){
        
            this.source = source;
            
    }
    
    public final void run(){	

        if (MelnoVio.canvas.pressing && MelnoVio.canvas.state == MelnoVio.canvas.stateMain){
        	
        	MelnoVio.canvas.score = source.scene.update();
        	        	        	
        	
        }
		
		
}
	
	
}
