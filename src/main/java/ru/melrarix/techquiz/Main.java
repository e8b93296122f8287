/*
 * Single activity that keeps one instance of each screen fragment and swaps them into the header,
 * main and footer containers by an integer level held in Game.currentLevel. Level -1 saves
 * preferences and exits, 0 shows the splash with a loader, 1 categories, 2 purchase, 3 groups, 4
 * items, and 5 the quiz with image, top bar and either grid or result panel. Fragments call back
 * through the listener interfaces it implements, and the level is saved in instance state and
 * replayed in onCreate.
 */
package ru.melrarix.techquiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import ru.melrarix.engine.Game;
import ru.melrarix.engine.ScaledImageView;
import ru.melrarix.engine.ValueListener;

public class Main extends FragmentActivity implements ValueListener, OpacityListener,
	InfoToggleListener, QuizSolvedListener
{
	
	QuizImageFragment imageFragment;
	QuizInfoFragment infoFragment;
	SplashFragment splashFragment;
	LoaderFragment loaderFragment;
	HeaderFragment headerFragment;
	FooterFragment footerFragment;
	CategoryFragment categoryFragment;
	GroupsFragment groupsFragment;
	ItemsFragment itemsFragment;
	QuizGridFragment gridFragment;
	PurchaseFragment purchaseFragment;
	ResultFragment resultFragment;
	TopFragment topFragment;
	String memberName;
	int opacity = 0;
	SharedPreferences prefs;
	android.support.v4.app.FragmentTransaction transaction;	
	
	@Override
	public final void onValueChanged(int newValue) {
		Game.currentLevel = newValue;
		transaction = getSupportFragmentManager().beginTransaction();
		switch (newValue) {
			//exit
			case -1:
				// The sound flag and gameState.dirty, which TopFragment uses to hide the banner,
				// are saved before finish; commit writes them synchronously.
				prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("sound", Game.sounds.enabled);
				editor.putBoolean("hint", Game.gameState.dirty);
				editor.commit();
				finish();
				break;
			//splash
			case 0:
				transaction.add(R.id.headerFragment, headerFragment);			
				transaction.add(R.id.mainFragment, splashFragment);
				transaction.add(R.id.footerFragment, loaderFragment);
				break;
			//categories
			case 1:
				// Header and footer are added only when they are not visible; a header that is
				// already shown just refreshes its text.
				if(!footerFragment.isVisible()) transaction.replace(R.id.footerFragment, footerFragment);
				if(!headerFragment.isVisible()) transaction.replace(R.id.headerFragment, headerFragment);
				else headerFragment.updateHeaderText();
				// The support library drops a fragment that replaces itself from its container, so a
				// shown categories screen (Reset) is replaced by a new one.
				if(categoryFragment.isAdded()) categoryFragment = new CategoryFragment();
				transaction.replace(R.id.mainFragment, categoryFragment);								
				// Leaving the splash removes the loader and splash fragments; the isAdded checks
				// make this a no-op on later visits to categories.
				if(loaderFragment.isAdded()) transaction.remove(loaderFragment);
				if(splashFragment.isAdded()) transaction.remove(splashFragment);
				break;
			case 2:
				if(!footerFragment.isVisible()) transaction.replace(R.id.footerFragment, footerFragment);
				if(!headerFragment.isVisible()) transaction.replace(R.id.headerFragment, headerFragment);
				else headerFragment.updateHeaderText();
				transaction.replace(R.id.mainFragment, purchaseFragment);
				break;
			case 3:
				if(!footerFragment.isVisible()) transaction.replace(R.id.footerFragment, footerFragment);
				if(!headerFragment.isVisible()) transaction.replace(R.id.headerFragment, headerFragment);
				else headerFragment.updateHeaderText();
				transaction.replace(R.id.mainFragment, groupsFragment);				
				break;
			case 4:
				if(!footerFragment.isVisible()) transaction.replace(R.id.footerFragment, footerFragment);
				if(!headerFragment.isVisible()) transaction.replace(R.id.headerFragment, headerFragment);
				else headerFragment.updateHeaderText();
				transaction.replace(R.id.mainFragment, itemsFragment);				
				break;
			case 5:	
				memberName = Game.gameState.currentMember.name;
				// A completed member starts at full opacity (255) with the result panel; any other
				// member starts at 0 with the answer grid.
				opacity = Game.gameState.currentMember.completed ? 255 : 0;				
				if(Game.gameState.currentMember.completed) {
					transaction.replace(R.id.footerFragment, resultFragment);	
				} else {
					transaction.replace(R.id.footerFragment, gridFragment);
				} 				
				transaction.replace(R.id.mainFragment, imageFragment);
				if(!topFragment.isVisible()) transaction.replace(R.id.headerFragment, topFragment);
				break;
			default:
				break;
		}
		transaction.commit();
	}
	/* Обработчик нажатий кнопки Inf.
	 * Здесь осуществляется переключение полноэкранного изображения и окно с информацией о нем
	 */
	@Override
	public final void onInfoToggled() {
		transaction = getSupportFragmentManager().beginTransaction();
		// The target depends on the pane now visible, so repeated presses alternate between image
		// and info.
		if (imageFragment.isVisible()) {
			transaction.replace(R.id.mainFragment, infoFragment);
		}
		else {
			transaction.replace(R.id.mainFragment, imageFragment);
		}
		transaction.commit();
	}
	
	@Override
	public final void setOpacity(int opacity) {
		this.opacity = opacity;
		// The value is always stored, but it reaches the image view only while the image fragment
		// is visible.
		if(imageFragment.isVisible()) {
			QuizImageFragment.setImageOpacity(
				(ScaledImageView)imageFragment.getView().findViewById(R.id.image), opacity
			);
		}
	}
	
	@Override
	public final void onQuizSolved() {
		// Marks the member done, lets the game state record it, fades the image if it is showing,
		// then swaps the grid for the result panel.
		Game.gameState.currentMember.completed = true;
		Game.gameState.completeMember();
		opacity = 255;
		transaction = getSupportFragmentManager().beginTransaction();
		if (imageFragment.isVisible()) {
			imageFragment.fadeTask.execute();
		}
		transaction.disallowAddToBackStack();
		transaction.replace(R.id.footerFragment, resultFragment);
		transaction.commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
		// Results go to the purchase fragment only while it is visible; the superclass is called
		// in either case.
		if(purchaseFragment.isVisible()) {
			purchaseFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// Same mapping as the footer back button; level 0 and any other value ignore back.
		switch (Game.currentLevel) {
			case 1:
				onValueChanged(-1);
				break;
			case 2:
				onValueChanged(1);
				break;
			case 3:
				onValueChanged(1);
				break;
			case 4:
				onValueChanged(3);
				break;
			case 5:
				onValueChanged(4);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// On first launch sound defaults to on and the hint flag to off.
		prefs = getPreferences(MODE_PRIVATE);
		Game.sounds.enabled = prefs.getBoolean("sound", true);
		Game.gameState.dirty = prefs.getBoolean("hint", false);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		double size = getResources().getDimension(R.dimen.buttonsize);
		// Height-to-width ratio of the area left beside the buttons: height minus 2.5 button
		// sizes, over width minus one. For example, 1280x720 pixels with 80-pixel buttons gives
		// (1280-200)/(720-80) = 1080/640, about 1.69.
		Game.maxScale = (metrics.heightPixels - 2.5*size)/(metrics.widthPixels - size);
		
		Game.mainActivity = this;
		splashFragment = new SplashFragment();
		loaderFragment = new LoaderFragment();
		headerFragment = new HeaderFragment();
		footerFragment = new FooterFragment();
		categoryFragment = new CategoryFragment();
		purchaseFragment = new PurchaseFragment();
		groupsFragment = new GroupsFragment();
		itemsFragment = new ItemsFragment();
		gridFragment = new QuizGridFragment();
		imageFragment = new QuizImageFragment();
		infoFragment = new QuizInfoFragment();
		resultFragment = new ResultFragment();
		topFragment = new TopFragment();
		
		// A recreated activity replays its saved level; a fresh start begins at the splash (0).
		if(savedInstanceState!=null) onValueChanged(savedInstanceState.getInt("state"));
		else onValueChanged(0);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("state", Game.currentLevel);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sounds are released here and loaded again in onResume, which also routes the hardware
		// volume keys to the music stream.
		Game.sounds.release();
		System.gc();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Game.sounds.loadSounds();
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
