/*
 * Hosts an AndEngine canvas where a tree of electrical elements is built, edited, saved and handed
 * off for a report. The engine first calls onCreateEngineOptions, which creates the zoom camera,
 * then onCreateResources for the textures, then onCreateScene, which draws the stored elements or
 * asks for a first root element. Element sprites call back through the DiagramCallbacks methods
 * for plus, minus and tap actions, each of which opens ElementDetailsActivity with request code
 * 1050. onActivityResult then adds or updates the element in the shared static diagram. Unsaved
 * changes are detected by comparing the diagram's hashCode with the value recorded at load or last
 * save.
 */
package com.obleren.shortcircuitanalytic.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.obleren.shortcircuitanalytic.R;
import com.obleren.shortcircuitanalytic.data.DiagramDataSource;
import com.obleren.shortcircuitanalytic.definition.DiagramCallbacks;
import com.obleren.shortcircuitanalytic.graphics.ElementSprite;
import com.obleren.shortcircuitanalytic.licensing.Licensing;
import com.obleren.shortcircuitanalytic.model.Diagram;
import com.obleren.shortcircuitanalytic.model.Element;
import com.obleren.shortcircuitanalytic.model.ElementType;
import com.obleren.shortcircuitanalytic.util.Util;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.adt.io.in.IInputStreamOpener;
import org.andengine.util.color.Color;

/**
 * Acts as the scene's touch listener, the scroll and pinch detector listener, and the
 * DiagramCallbacks target that element sprites use to reach the diagram, textures and scene.
 */
public class DiagramActivity extends SimpleBaseGameActivity implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener, DiagramCallbacks{

	/**
	 * Set in onCreateScene; element sprites are attached to it and deleteElement detaches them
	 * from it.
	 */
	public Scene mScene;
	int cameraHeight, cameraWidth;
	/**
	 * True while a scroll or pinch gesture is in progress, exposed to callback users through
	 * isCanvasTouched().
	 */
	public boolean isCanvasTouched;
	/**
	 * Created in onCreateEngineOptions, so it exists before onCreateScene applies the stored zoom
	 * factor to it.
	 */
	ZoomCamera mCamera;
	
	/**
	 * Static, so validateDiagram can read it without an instance; each onCreate replaces it with a
	 * loaded or new diagram.
	 */
	static Diagram diagram;
	Context context;
	DiagramDataSource dataSource;
	
	/**
	 * Zero for a new diagram, so any hashCode other than zero counts as a change when the diagram
	 * is closed.
	 */
	long originalDiagramHashCode = 0;	//determines whether there are unsaved changes, on doc close
	
    public ITextureRegion transformer, motor, utility, electricalDevice, generator, cable, lighting;
	public ITextureRegion plusTexture, minusTexture;
	
   @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    //disable (open/close) activity transition animation
	    overridePendingTransition(0,0);
	    
	    //set up action bar
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    
	    context = this;	 
	    dataSource = new DiagramDataSource(this);
	    // A missing extra yields -1, which selects the new-diagram branch below.
	    long diagramId = getIntent().getLongExtra("diagramId", -1);	    
	    if(diagramId >= 0){
	    	diagram = dataSource.getDiagram(diagramId);
	    	// A lookup that returns null ends the activity before any scene is built.
	    	if(diagram == null){
	    		Toast.makeText(this, R.string.error_opening_diagram, Toast.LENGTH_LONG).show();
		    	finish();
		    	return;
	    	}else{
	    		// Recorded right after loading, so closeDiagram only prompts for changes made in
	    		// this session.
	    		originalDiagramHashCode = diagram.hashCode();
		    	setTitle(diagram.name);
	    	}
	    }else{
	    	diagram = new Diagram();
	    	setTitle(getString(R.string.new_diagram));
	    }
   }
   
   @Override
	public void onResume(){
	   super.onResume();
   }
   
   @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.diagram, menu);
		return true;
	}
   
   @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == android.R.id.home){
			closeDiagram();
			return true;
		}else if(id == R.id.action_save_diagram){
			save(false);
			return true;
		}else if(id == R.id.action_center_diagram){
				// Resets zoom to 1 and moves the camera back to the origin with its full width and
				// height.
				mCamera.setZoomFactor(1);
				mCamera.set(0, 0, mCamera.getWidth(), mCamera.getHeight());
			return true;
		}else if(id == R.id.action_create_report){
			runReport();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected Scene onCreateScene() {
		Scene scene = new Scene();
		scene.setBackground(new Background(Color.WHITE));
		mScene = scene;
		
		// An empty or null element list means there is nothing to draw, so the user is asked for
		// the root element instead.
		if(diagram.elements == null || diagram.elements.size() == 0){	//diagram is empty (new)
			promptFirstElement();
		}else{	//there are elements to be drawn
			// Sorting a copy keeps the order of diagram.elements unchanged while sprites are drawn
			// in ascending id order.
			List<Element> elements = new ArrayList<Element>();
			elements.addAll(diagram.elements);
			
			//sort elements by ID
			Collections.sort(elements, new Comparator<Element>() {
				public int compare(final Element lhs, final Element rhs) {
			        if(lhs.id<rhs.id)
			        	return -1;
			        else if(lhs.id>rhs.id)
			        	return 1;
			        else
			        	return 0;
				}
			});			
			
			//reset a stored zoom factor that is out of range to 1.0
			if(diagram.zoomFactor < 0.3 || diagram.zoomFactor > 1.8){
				diagram.zoomFactor = 1.0f;
			}
			mCamera.setZoomFactor(diagram.zoomFactor);
			
			for(Element e : elements){
				// Callbacks must be set before drawSprite, since sprites reach textures and the
				// scene through this activity.
				e.setDiagramCallbacks(this);
				e.drawSprite();
			}
			//update connection lines (must be after sprite drawing)
			for(Element e : elements){
				e.updateConnectionLines();
			}
		}		
				
		// Lets touch areas keep receiving the move and up events of a gesture that started on
		// them.
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		scene.setOnSceneTouchListener(this);
		return scene;
	}
	
	@Override
	public void onElementPlusClick(long elementId) {
		// The sprite is captured here and checked for null on the UI thread; the element lookup
		// itself is not null-checked.
		final ElementSprite elementSprite = getElement(elementId).sprite;
		final Element element = getElement(elementId);
		final List<Element> children = getElementDirectChildren(element.id);
		// The position of each label must match the case numbers in the switch below, which map 0
		// to 5 to element types.
		final String[] items = {getString(R.string.transformer), getString(R.string.motor), getString(R.string.electrical_device), getString(R.string.generator), getString(R.string.lighting), getString(R.string.cable)};
		
		runOnUiThread(new Runnable() {
			public void run() {
				if(elementSprite == null){
					Toast.makeText(context, getString(R.string.error_opening_element), Toast.LENGTH_LONG).show();
					return;
				}
				
				//for those not licensed
				if(children.size() > 0 && !Licensing.getUnlocked(context)){
					displayUnlicensed();
					return;
				}
				
				//show element navigation box
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.add_new))
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ElementType et = null;
						switch(which){
						case 0: et = ElementType.TRANSFORMER; break;
						case 1: et = ElementType.MOTOR; break;
						case 2: et = ElementType.ELECTRICAL_DEVICE; break;
						case 3: et = ElementType.GENERATOR; break;
						case 4: et = ElementType.LIGHTING; break;
						case 5: et = ElementType.CABLE; break;
						default: return;
						}
						
						//calculate item's position, so that all children elements are evenly spread
						float addX = 0f - elementSprite.getWidth()/2; //if no other children, just place directly beneath (see below)
						if(children.size() > 0){	//there are already children, place alternately left and right
							// Odd child counts go left and even counts go right, 250 units per
							// step: 1 child gives -250 - w/2, 2 gives +250 - w/2, 3 gives -500 -
							// w/2, 4 gives +500 - w/2.
							addX = ((children.size()+1)/2) * -250 - elementSprite.getWidth()/2;
							if(children.size() % 2 == 0){
								addX = ((children.size()) / 2) * +250 - elementSprite.getWidth()/2;
							}
						}
						
						// before showing element details - make new dialog and populate an intent
						Intent detailsIntent = new Intent(context, ElementDetailsActivity.class);			
						detailsIntent.putExtra("type", et);
						detailsIntent.putExtra("parentId", element.id);
						detailsIntent.putExtra("posX", (elementSprite.getX() + elementSprite.getWidth()/2) + addX);	//horizontally relative to parent's center
						// Places the new element below the parent by the height of the new type's
						// texture, not the parent's.
						detailsIntent.putExtra("posY", elementSprite.getY() + getTexture(et).getHeight()); //below parent
						
						// Request code 1050 is matched in onActivityResult, which reads posX and
						// posY back from the returned intent.
						startActivityForResult(detailsIntent, 1050);
					}
				}).show();
			}
		});
	}

	@Override
	public void onElementMinusClick(long id) {
		final Element element = getElement(id);
		final String[] items = {getString(R.string.delete), getString(R.string.cancel)};
		final String title;
		
		//only display a confirmation box
		final List<Element> children = getElementDirectChildren(element.id);
		if(children.size() > 0){ //has children
			title = getString(R.string.delete_this_item_and_all_sub_items_);
		}else{
			title = getString(R.string.delete_this_item_);
		}
		
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(which == 0){	//Yes
							// Deleting the root empties the diagram, so the first-element prompt
							// is queued before deletion runs.
							if(isElementFirst(id)){	//if is first, prompt new
								promptFirstElement();
							}
							deleteElementAndChildren(id);
						}
					}
				}).show();
			}
		});
	}

	/**
	 * Runs on the UI thread because it is also called from engine callbacks such as onCreateScene.
	 */
	public void promptFirstElement(){
		//show element navigation box
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getString(R.string.what_kind_of_element_do_you_wish_to_start_with_))
				.setItems(new String[]{context.getString(R.string.main_transformer), context.getString(R.string.utility)}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ElementType et = null;
						switch(which){
						case 0: et = ElementType.MAIN_TRANSFORMER; break;
						case 1: et = ElementType.UTILITY; break;
						// Any index outside the two items closes the activity, because a diagram
						// cannot exist without a root element.
						default: finish(); return;	// close diagram when nothing is chosen 
						}
						
						// before showing element details - make new dialog and populate an intent			
						Intent detailsIntent = new Intent(context, ElementDetailsActivity.class);			
						detailsIntent.putExtra("type", et);
						// A parent id of -1 marks the root, which isElementFirst recognises
						// because no element has that id.
						detailsIntent.putExtra("parentId", (long)-1);
						// Centers the root horizontally: for example a camera width of 1080 and a
						// texture width of 200 give posX 440.
						detailsIntent.putExtra("posX", (cameraWidth/2 - getTexture(et).getWidth()/2));	//horizontally centered
						detailsIntent.putExtra("posY", 10.0f);	//10 from top
						
						startActivityForResult(detailsIntent, 1050);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						finish();	//close activity, new element was not created
					}
				});
				builder.show();
			}
		});
	}
	
	public void closeDiagram(){	//close, asking to save if there are unsaved changes
		// A differing hashCode means the diagram changed since it was loaded or last saved.
		if(originalDiagramHashCode != diagram.hashCode()){
			new AlertDialog.Builder(context).setTitle(R.string.you_have_unsaved_changes)
			.setItems(new String[]{context.getString(R.string.save), context.getString(R.string.don_t_save)}, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//Save or don't save
					if(which == 0){
						save(true);
					}else if(which == 1){
						finish();
					}
				}
			}).show();
		}else{
			finish();
		}
	}
	
	private void save(boolean quitAfter){
		// A negative id means the diagram has not been stored yet, so a name is required before
		// saving.
		if(diagram.id < 0){	//we are saving new document, prompt name first
			savePromptName(quitAfter);
		}else{
			saveNoPrompt();
			if(quitAfter) finish();
		}
	}
	
	private void saveNoPrompt(){
		// The camera's current zoom is copied into the diagram so onCreateScene can restore it on
		// the next open.
		diagram.zoomFactor = mCamera.getZoomFactor();
		// setDiagram returns the stored id, which turns a new diagram into an existing one so
		// later saves skip the name prompt.
		diagram.id = dataSource.setDiagram(diagram);
		// Resetting the baseline here makes a later closeDiagram see no unsaved changes.
		originalDiagramHashCode = diagram.hashCode();
		setTitle(diagram.name);
		Toast.makeText(this, getString(R.string.diagram_saved), Toast.LENGTH_LONG).show();
	}
	
	//show dialog with name prompt, when saved, will execute saveNoPrompt() and possibly end activity
	public void savePromptName(final boolean quitAfter){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(context.getString(R.string.save_diagram_as_));
		final EditText input = new EditText(this);
		input.setHint(context.getString(R.string.name));
		input.setSingleLine(true);
		builder.setView(input);
		builder.setPositiveButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String name = input.getText().toString();
				// Removing spaces before the emptiness check rejects names made only of spaces;
				// the dialog still closes, so the user must choose save again.
				if(!name.replace(" ", "").isEmpty()){	//not empty
					diagram.name = name;
					saveNoPrompt();
					// For the save-and-quit path from closeDiagram, the activity finishes only
					// after a valid name was saved.
					if(quitAfter) finish();
				}else{
					Toast.makeText(context, context.getString(R.string.diagram_name_cannot_be_empty), Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing / cancel dialog
			}
		});
		builder.show();
	}
	
	private void runReport(){
		// Only a diagram whose every branch ends in a load device produces a screenshot and a
		// report.
		if(validateDiagram()){
			String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.getDefault()).format(Calendar.getInstance().getTime());
			// A null name becomes an empty string, so the file name becomes timestamp_.jpg.
			String name = (diagram.name == null) ? "" : diagram.name.trim();
			
			//get fullsize screenshot
			takeScreenShot(Util.getImagesStorageDir(this).getAbsolutePath() + "/" + timeStamp + "_" + name + ".jpg");
			
			// start a results activity and send a serialized diagram data as string
			Intent resultsIntent = new Intent(this, ResultsActivity.class);			
			
			ObjectMapper mapper = new ObjectMapper();
			// convert diagram to string
			try {
				// Jackson serializes the diagram to JSON; if that throws, the results activity
				// still starts, but without the diagram extra.
				String serializedData = mapper.writeValueAsString(diagram);
				resultsIntent.putExtra("diagram", serializedData);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
			
			startActivity(resultsIntent);
			
		}else{
			//display error - not complete
			Toast.makeText(this, R.string.diagram_is_not_complete_please_terminate_all_items_with_loads_, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// A null result intent is ignored, including a cancel with no data, so the empty-diagram
		// re-prompt below only runs when data is present.
		if(data == null) //no data after closing activity
			return;
		if(requestCode == 1050 && resultCode == RESULT_OK){ //need to save or update element
			final ElementType et = (ElementType) data.getExtras().getSerializable("type");

			if(et == null) //element type is not set
				return;
			
			Element resultElement = null;
			try{
				// Any failure to read or cast the element extra leaves resultElement null, which
				// reaches the error toast below.
				resultElement = (Element) data.getSerializableExtra("element");
			}catch(Exception e){
			}
			
			if(resultElement != null){	
				// An id of -1 marks an element that the details screen created rather than edited.
				if(resultElement.id == -1){	//new element, create new
					//generate a new ID
					resultElement.id = diagram.getNextId();
					// Positions come back as extras on the result intent; if they are missing, the
					// default is 0.
					resultElement.x = data.getFloatExtra("posX", 0);
					resultElement.y = data.getFloatExtra("posY", 0);
					resultElement.setDiagramCallbacks(this);
					// The element is added to the list before drawSprite, so lookups made while
					// drawing can find it.
					diagram.elements.add(resultElement);
					resultElement.drawSprite();
				}else{ //edit existing
					Element existing = getElement(resultElement.id);
					// Copies the edited fields into the instance already in the diagram so its
					// sprite and links stay the same, then redraws it.
					existing.setData(resultElement);
					existing.drawSprite();
				}
			}else{
				Toast.makeText(this, R.string.error_opening_element, Toast.LENGTH_LONG).show();
			}
		}else if(requestCode == 1050 && resultCode == RESULT_CANCELED){	//return from details without saving
			// Cancelling the details for a first element leaves the diagram empty, so the root
			// prompt is shown again.
			if(diagram.elements == null || diagram.elements.size() == 0)
				promptFirstElement();
		}
	}
	
	@Override
	public void onElementClick(long elementId) {
		Element e = getElement(elementId);
		
		// before showing element details - make new dialog and populate an intent			
		Intent detailsIntent = new Intent(this, ElementDetailsActivity.class);	
		detailsIntent.putExtra("type", e.elementType);
		// Load elements also get the voltage on their supply side, which is computed from the
		// diagram.
		detailsIntent.putExtra("title", getElementName(e.elementType));
		detailsIntent.putExtra("id", elementId);
		//send additional information about voltage, if possible
		if(e.elementType == ElementType.MOTOR || e.elementType == ElementType.GENERATOR || e.elementType == ElementType.ELECTRICAL_DEVICE || e.elementType == ElementType.LIGHTING ){
			detailsIntent.putExtra("line_voltage", e.getLoadSideVoltage(diagram));
		}
		
		startActivityForResult(detailsIntent, 1050);
	}

	@Override
	public boolean isElementFirst(long elementId) {
		// The element's own lookup is not null-checked; only the parent lookup is, and a missing
		// parent means this is the root.
		Element e = getElement(getElement(elementId).parentId);
		if(e == null){
			return true;
		}else{
			return false;
		}		
	}

	@Override
	public boolean isElementFinal(long elementId) {
		// Only motor, generator and lighting count as final here; validateDiagram also accepts
		// electrical devices as terminating.
		ElementType et = getElement(elementId).elementType;
		if(et == ElementType.MOTOR || et == ElementType.GENERATOR || et == ElementType.LIGHTING)
			return true;
		else
			return false;
	}
	
	private void displayUnlicensed(){
		// Start new activity with licensing and update
		Intent licenseIntent = new Intent(this, LicenseActivity.class);
		startActivity(licenseIntent);
		return;
	}

	@Override
	public String getElementName(ElementType et) {
		switch(et){
		case CABLE: return getString(R.string.cable);
		case ELECTRICAL_DEVICE: return getString(R.string.electrical_device);
		case GENERATOR: return getString(R.string.generator);
		case LIGHTING: return getString(R.string.lighting);
		case MAIN_TRANSFORMER: return getString(R.string.main_transformer);
		case MOTOR: return getString(R.string.motor);
		case TRANSFORMER: return getString(R.string.transformer);
		case UTILITY: return getString(R.string.utility);
		// Types without a string resource fall back to the enum constant's name.
		default: return et.toString();
		}
	}

	private void deleteElementAndChildren(long elementId){
		// The element is fetched before removal so that its parentId is still available after it
		// leaves the list.
		Element element = getElement(elementId);
		
		if(element != null){
			// Descendants are removed first, deepest level first, before the element itself.
			deleteElementChildren(elementId);	//recursively call, going depth-first
			deleteElement(getElement(elementId));
			//get branch above element, so we can update connection lines
			Element parent = getElement(element.parentId);
			if(parent != null)
				parent.updateConnectionLines();
		}
		//check, whether there are any elements left - return to first creation dialog otherwise
		if(diagram.elements == null || diagram.elements.size() == 0){
			promptFirstElement();
		}
	}
	
	private void deleteElementChildren(long elementId){
		// Children are read before any removal, so the loop iterates over a list that is separate
		// from diagram.elements.
		List<Element> children = getElementDirectChildren(elementId);
		if(children != null && children.size() > 0){ //has children
			for(Element e : children){
				deleteElementChildren(e.id); //recursive call
				deleteElement(e);	//detach and remove child's element from diagram
			}
		}
	}
	
	private void deleteElement(final Element element){		
		// The list is updated at once on the calling thread, while sprite teardown waits for the
		// engine's update thread so the scene graph is not changed during a frame.
		diagram.elements.remove(element);				
		final Scene scene = mScene;
	    this.runOnUpdateThread(new Runnable() {
	    	public void run() {
	    		// Detaches the sprite and its child entities, stops touch handling, frees the
	    		// sprite, and then removes its connection lines.
	    		mScene.detachChild(element.sprite);
				element.sprite.detachChildren();
				scene.unregisterTouchArea(element.sprite);
				element.sprite.dispose();
				element.removeConnectionLines();
			}
	    });
	}
	
	private static boolean validateDiagram(){
		//check, that each element has either i. children, ii. is motor, generator, lighting or electrical device
		for(Element e : diagram.elements){
			// A leaf element passes only if its type is a load: electrical device, lighting, motor
			// or generator.
			if(diagram.getElementDirectChildren(e.id).size() == 0){ //no down-connection
				if((e.elementType != ElementType.ELECTRICAL_DEVICE) && (e.elementType != ElementType.LIGHTING) && (e.elementType != ElementType.MOTOR) && (e.elementType != ElementType.GENERATOR)){ //not terminating device
					return false;
				}
			}
		}
		// An empty element list has no leaves to fail, so it validates as complete.
		return true;
	}
	
	@Override
	public void updateConnectionLines(long elementId) {
		Element e = getElement(elementId);
		if(e != null)
			e.updateConnectionLines();
	}

	@Override
	public boolean isCanvasTouched() {
		return isCanvasTouched;
	}

	@Override
	public ITextureRegion getPlusTexture() {
		return plusTexture;
	}

	@Override
	public ITextureRegion getMinusTexture() {
		return minusTexture;
	}

	@Override
	public Element getElement(long elementId) {
		// Lookups go through the diagram; deleteElementAndChildren and isElementFirst treat a null
		// result as no element.
		return diagram.getElementById(elementId);
	}

	@Override
	public List<Element> getElementDirectChildren(long elementId) {
		return diagram.getElementDirectChildren(elementId);
	}
	  
	@Override
	public EngineOptions onCreateEngineOptions() {
		// The detectors are created here because this runs before any touch can reach
		// onSceneTouchEvent.
		mScrollDetector = new SurfaceScrollDetector(this);
		mPinchZoomDetector = new PinchZoomDetector(this);
		
		int actionBarHeight = 0;
		// Calculate ActionBar height
		  TypedValue tv = new TypedValue();
		  // Without an actionBarSize attribute in the theme, the height stays 0.
		  if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
		  {
		      actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
		  }
		
		// Create Camera with determined ActionBar height
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		cameraWidth = metrics.widthPixels;
		// The scene height leaves out the action bar and 40 more pixels: for example 1920 - 168 -
		// 40 = 1712.
		cameraHeight = metrics.heightPixels - actionBarHeight - 40;
		mCamera = new ZoomCamera(0, 0, cameraWidth, cameraHeight);
		
		// Set initial engine options
		return new EngineOptions(false, ScreenOrientation.PORTRAIT_SENSOR, new RatioResolutionPolicy(cameraWidth, cameraHeight), mCamera);
	}
	
	@Override
	protected void onCreateResources() {	
		// Each texture is loaded once here; any of these fields is null if its resource failed to
		// load.
		cable 				= loadTexture(R.drawable.el_cable);
		transformer 		= loadTexture(R.drawable.el_transformer);		
		motor 				= loadTexture(R.drawable.el_motor);
		utility 			= loadTexture(R.drawable.el_utility);
		electricalDevice 	= loadTexture(R.drawable.el_electrical_device);
		generator 			= loadTexture(R.drawable.el_generator);
		lighting 			= loadTexture(R.drawable.el_lighting);
		plusTexture 		= loadTexture(R.drawable.plus);
		minusTexture 		= loadTexture(R.drawable.minus);
	}
	  
	private ITextureRegion loadTexture(final int resId) {
		  ITextureRegion region = null;
		  try
		  {
			  ITexture texture = new BitmapTexture(this.getTextureManager(), new IInputStreamOpener()
			  {
				  @Override
				  public InputStream open() throws IOException
				  {
					  // The opener reopens the raw resource each time the texture reads its bitmap
					  // data.
					  return getResources().openRawResource(resId);
				  }
			  });
			  texture.load();
			  region = TextureRegionFactory.extractFromTexture(texture);
		  } catch (IOException e)
		  {
			  e.printStackTrace();
		  }
		  // Returns null when loading threw an IOException, after printing the stack trace.
		  return region;
	}

	@Override
	public Scene getScene() {
		return mScene;
	}
	
	@Override
	public ITextureRegion getTexture(ElementType et) {
		switch(et){
		case CABLE: return cable;
		case ELECTRICAL_DEVICE: return electricalDevice;
		case GENERATOR: return generator;
		case LIGHTING: return lighting;
		// Main and ordinary transformers share one texture.
		case MAIN_TRANSFORMER: return transformer;
		case MOTOR: return motor;
		case TRANSFORMER: return transformer;
		case UTILITY: return utility;
		// Types without a texture return null, so callers such as getHeight in onElementPlusClick
		// need a mapped type.
		default: return null;
		}
	}

	  
////////////////////////////////////////////////////////////////////
// Scene & Camera stuff																																													
////////////////////////////////////////////////////////////////////
	
	 //Zoom detector
	  private PinchZoomDetector mPinchZoomDetector;
	  /**
	   * The zoom factor at the start of a pinch; each pinch update multiplies it by the gesture's
	   * factor instead of compounding from the current zoom.
	   */
	  private float mPinchZoomStartedCameraZoomFactor;

	  //Scroll detector 
	  private SurfaceScrollDetector mScrollDetector; 
	  @Override
	  public boolean onSceneTouchEvent(Scene scene, TouchEvent pSceneTouchEvent){
	    // The pinch detector sees every event first; while it reports zooming, scrolling is
	    // switched off so two fingers do not also pan.
	    this.mPinchZoomDetector.onTouchEvent(pSceneTouchEvent);
	    if(this.mPinchZoomDetector.isZooming()) {
	      this.mScrollDetector.setEnabled(false);
	    } else {
	      // Scrolling is switched back on only at a new touch down, so a pinch that ends
	      // mid-gesture does not turn into a scroll.
	      if(pSceneTouchEvent.isActionDown()) {
	        this.mScrollDetector.setEnabled(true);
	      }
	      this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
	    }
	    return true;
	  }

	  @Override
	  public void onScrollStarted(final ScrollDetector pScrollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) {
	    isCanvasTouched = true;
	  }
	  
	  @Override
	  public void onScrollFinished(final ScrollDetector pScrollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY){
		  isCanvasTouched = false;
	  }

	  @Override
	  public void onScroll(final ScrollDetector pScrollDetector, final int pPointerID, float pDistanceX, float pDistanceY) {
	    final float zoomFactor = this.mCamera.getZoomFactor(); 
	    
	    // Stops panning further up once the center is above -50 and further down once it is below
	    // 3000; movement back toward the range is still allowed.
	    if((mCamera.getCenterY() < -50 && -pDistanceY < 0)|| (mCamera.getCenterY() > 3000 && -pDistanceY > 0))
	    	pDistanceY = 0;	 // limit vertical scrolling, since we don't want to get lost
	    // Horizontal panning is held to the range -1900 to 1900 in the same way.
	    if((mCamera.getCenterX() < -1900 && -pDistanceX < 0)|| (mCamera.getCenterX() > 1900 && -pDistanceX > 0))
	    	pDistanceX = 0; // limit horizontal scrolling, since we don't want to get lost
	    
	    // Dividing by zoom keeps content under the finger: at zoom 2, a 100 pixel drag moves the
	    // camera 50 scene units.
	    this.mCamera.offsetCenter(-pDistanceX / zoomFactor, -pDistanceY / zoomFactor);
	  }

	  //Pinch zoom
	  @Override
	  public void onPinchZoomStarted(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pSceneTouchEvent){
	    this.mPinchZoomStartedCameraZoomFactor = this.mCamera.getZoomFactor();
	    isCanvasTouched = true;
	  }

	  @Override
	  public void onPinchZoomFinished(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor){
	    // pinch zoom boundaries
		if((mCamera.getZoomFactor() > 1.5) && pZoomFactor > 1){
	    	//do nothing, at upper boundary
	    }else if((mCamera.getZoomFactor() < 0.5) && pZoomFactor < 1){
	    	//do nothing, at lower boundary
	    }else{
	    	this.mCamera.setZoomFactor(this.mPinchZoomStartedCameraZoomFactor * pZoomFactor);
	    }
		
		isCanvasTouched = false;
		
	    // saveNoPrompt later overwrites this with the camera's own factor at save time.
	    diagram.zoomFactor = this.mPinchZoomStartedCameraZoomFactor * pZoomFactor;
	  }

	  @Override
	  public void onPinchZoom(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor){
	    // pinch zoom boundaries
	    if((mCamera.getZoomFactor() > 1.5) && pZoomFactor > 1){
	    	//do nothing, at upper boundary
	    }else if((mCamera.getZoomFactor() < 0.5) && pZoomFactor < 1){
	    	//do nothing, at lower boundary
	    }else{
	    	this.mCamera.setZoomFactor(this.mPinchZoomStartedCameraZoomFactor * pZoomFactor);	
	    }
	  }
	  
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event)  {
		  // Back goes through closeDiagram so unsaved changes are offered for saving before the
		  // activity closes.
		  if ((keyCode == KeyEvent.KEYCODE_BACK))	{   
			  closeDiagram();   
			  return true;
		  }else{
			  return super.onKeyDown(keyCode, event);
		  }
	  }
	  
		public void takeScreenShot(String path){
			File fileDirectory = new File(Util.getImagesStorageDir(DiagramActivity.this).getAbsolutePath());
			if (!fileDirectory.exists()) {
				fileDirectory.mkdirs();
			}
			
			// Restore camera to initial state if zoomed in
			if(mCamera.getZoomFactor() > 1){
				this.mCamera.setZoomFactor(1);
				this.mCamera.set(0, 0, mCamera.getWidth(), mCamera.getHeight());
			}
			
			ScreenCapture screenCapture = new ScreenCapture();

			// ScreenCapture must be attached to the scene, because it grabs pixels while the scene
			// is drawn.
			mScene.attachChild(screenCapture);

			// Both results are ignored, so the report opens whether or not the image was written.
			ScreenCapture.IScreenCaptureCallback screenCaptureCallback = new ScreenCapture.IScreenCaptureCallback() {			
				
				@Override
				public void onScreenCaptured(String pFilePath) {
					//DO NOTHING
				}
				
				@Override
				public void onScreenCaptureFailed(String pFilePath, Exception pException) {
					//DO NOTHING
				}
			};

		    // Captures at the render surface's full pixel size to the given path.
		    screenCapture.capture(mRenderSurfaceView.getWidth(), mRenderSurfaceView.getHeight(), path, screenCaptureCallback);

		}

	 @Override
	public SimpleBaseGameActivity getSimpleBaseGameActivity() {
		 return this;
	 }
}
