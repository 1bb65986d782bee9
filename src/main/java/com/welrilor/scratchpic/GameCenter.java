/*
 * Runs a word-guessing board: a row of answer cells and one or two lines of letter tiles, all
 * built from the same inflated layout. Tapping a tile hides it and writes its letter into the next
 * free answer cell, right to left in Hebrew and left to right otherwise; tapping a filled answer
 * cell clears it and shows a matching tile again. answerArr, currentAnsLength and the hint flags
 * track progress, and once every non-space cell is filled, checkForWin compares answerArr with
 * theAns and reports to the registered callback. Hints first return all of the user's letters,
 * then lock one correct letter into a random cell.
 */
package com.welrilor.scratchpic;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class GameCenter {

	private final static String LOG_TAG = "Letter";
	private String[] letterArr;
	private String[] answerArr;
	private String[] theAns;
	private int widthScreen;
	/**
	 * Counts the space cells in the answer; they start pre-filled, so a full board means
	 * currentAnsLength + emptyInAnswer == answerLength.
	 */
	private int emptyInAnswer = 0;
	private int answerLength;
	/**
	 * Counts filled non-space cells, including hinted ones; setEmptyLetter lowers it and every
	 * fill raises it.
	 */
	private int currentAnsLength = 0;	
	private boolean isHebrew = false;
	ArrayList<View> answerView = new ArrayList<View>();
	ArrayList<View> letterView = new ArrayList<View>();
	private GameCenterCallBack gameCenterCallBack;

	public GameCenter(Activity a,ViewGroup answerContainer,String[] letterArr,String[] answerCorrect) {
		
		widthScreen = a.getWindowManager().getDefaultDisplay().getWidth();
		
		this.letterArr = letterArr;
		
		theAns = answerCorrect;
		answerLength = answerCorrect.length;
		// Empty strings mark free cells; drawAnswer then sets space positions to " " so they are
		// never filled.
		answerArr = new String[answerLength];
		for (int i = 0; i < answerLength; i++)
			answerArr[i] = "";
		
		drawAnswer(answerContainer,a);
		drawLetter(a);
		
		// Listeners read isHebrew only at click time, so setting it after the views are built is
		// early enough.
		isHebrew = Setting.isHebrew;
		
		// The SoundPool and the click sound are static, so they load once and every later board
		// reuses them.
		if (explosion == -1) {
			sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
			explosion = sp.load(a, R.raw.onclick, 1);
		}
		
	}

	public void changeAnswerText(int currentIndexAns, String chengeLetter) {
		// The view's id is its index in answerView, so currentIndexAns selects the cell directly.
		View ans = answerView.get(currentIndexAns);
		LetterHolder temp = (LetterHolder) ans.getTag();
		TextView textView = temp.text;
		textView.setText(chengeLetter);
		textView.setTextColor(Color.BLACK);
		((LetterHolder) answerView.get(currentIndexAns).getTag()).background
				.setBackgroundResource(R.drawable.letter_draw);
	}
	
	public void addOnWinCallback(GameCenterCallBack callBack){
		gameCenterCallBack = callBack;
	}

	private void drawLetter(Activity a) {
		LinearLayout l = (LinearLayout) a.findViewById(R.id.letter_line1);
		l.removeAllViews();
		LayoutInflater inflater = a.getLayoutInflater();
		int numOfLetter = getLetterCount();
		// widthScreen is an int, so this divides in integers before it becomes a float: a
		// 1080-pixel screen gives (1080 - 28) / 7 = 150, and the height is 150 * 70 / 100 = 105.
		float width = ((widthScreen - 28) / 7);
		int hieght = (int) (width * 70) / 100;
		for (int i = 0; i < numOfLetter; i++) {
			View v = inflater.inflate(R.layout.letter_layout, null);
			LayoutParams lls = new LayoutParams((int) width, hieght);
			v.setLayoutParams(lls);
			LetterHolder holder = new LetterHolder();

			v.setPadding(4, 0, 4, 0);
			holder.background = (ImageView) v
					.findViewById(R.id.letter_background);
			holder.background.setBackgroundResource(R.drawable.letter_draw);
			holder.text = (TextView) v.findViewById(R.id.letter_text);
			holder.text.setText(letterArr[i]);
			holder.text.setTextColor(Color.BLACK);
			v.setTag(holder);
			// The id is the tile's index in letterArr and letterView, which LetterListener uses to
			// find both.
			v.setId(i);
			LetterListener listener = new LetterListener();
			v.setOnClickListener(listener);
			v.setVisibility(View.VISIBLE);
			letterView.add(v);

			// The switch happens before addView, so tiles 0 to 6 go on the first line and tile 7
			// onwards on the second.
			if (i == 7) {
				l = (LinearLayout) a.findViewById(R.id.letter_line2);
				l.removeAllViews();
			}
			l.addView(v);
		}
	}

	public void drawAnswer(ViewGroup answerContainer, Activity a) {
		answerContainer.removeAllViews();
		LayoutInflater inflater = a.getLayoutInflater();

		int numOfAns = getAnswerCount();
		final int widthOfView = getOptimalSize(numOfAns,a);

		for (int i = 0; i < numOfAns; i++) {
			View v = inflater.inflate(R.layout.letter_layout, null);
			// Space cells stay in the layout but are invisible, which keeps the gap between words.
			if (theAns[i].equals(" ")) {
				v.setVisibility(View.INVISIBLE);
				answerArr[i] = " ";
				emptyInAnswer++;
			}
			LayoutParams lls = new LayoutParams(widthOfView, widthOfView);
			v.setLayoutParams(lls);
			LetterHolder holder = new LetterHolder();
			v.setPadding(2, 0, 2, 0);
			holder.background = (ImageView) v
					.findViewById(R.id.letter_background);
			holder.text = (TextView) v.findViewById(R.id.letter_text);

			v.setTag(holder);
			v.setId(i);
			AnswerListener listener = new AnswerListener();
			v.setOnClickListener(listener);
			answerView.add(v);
			answerContainer.addView(v);
		}
	}

	private int getOptimalSize(int numOfAns,Activity a) {
		float width = a.getWindowManager().getDefaultDisplay().getWidth();
		float maxHeight = a.getResources().getDimension(R.dimen.height_word_box);
		// Uses answerLength for the cell count. With width 1080, 10 cells and maxHeight 120, 108
		// <= 120, so the size is 108 - 12 = 96; with 5 cells, 216 > 120, so it returns 120.
		if ((width / answerLength) <= maxHeight) {
			double d = (double)maxHeight;
			double size = (width  / answerLength);
			return (int)(size - d*0.10);
		} else
			return (int) maxHeight;
	}

	/*
	 * return cell index that can write in it or 0 if the array is full
	 */
	public int getNextIndexAnsEmpty(String c) {
		// Fills from the rightmost free cell for right-to-left text; each successful call reserves
		// the cell and counts it.
		for (int i = (answerLength - 1); i >= 0; i--) {
			if (answerArr[i].equals("")) {
				answerArr[i] = c;
				currentAnsLength++;
				return i;
			}
		}
		Log.i(LOG_TAG, "size : " + (answerLength - 1));
		return 0;
	}
	
	/*
	 * return cell index that can write in it or 0 if the array is full
	 */
	public int getNextIndexAnsEmptyEn(String c) {
		// Fills from the leftmost free cell for left-to-right text.
		for (int i = 0; i < answerLength; i++) {
			if (answerArr[i].equals("")) {
				answerArr[i] = c;
				currentAnsLength++;
				return i;
			}
		}
		return 0;
	}

	/*
	 * return the number of the cell for write the word the user need to guess
	 */
	public int getAnswerCount() {
		return this.answerLength;
	}

	/*
	 * return the number of the cells that have letters for the user to guess with
	 */
	public int getLetterCount() {
		return letterArr.length;
	}

	/*
	 * return true if the answer cell at index has no value
	 */
	public boolean isEmptyLetter(int index) {
		if (index < 0 || index > (answerView.size() - 1))
			return false;
		boolean isEmpty = false;
		View v = answerView.get(index);
		LetterHolder temp = (LetterHolder) v.getTag();
		TextView text = temp.text;
		// Checks the shown text, not answerArr, so space cells, whose text is never set, count as
		// empty.
		if (text.getText().toString().equals(""))
			isEmpty = true;
		else
			isEmpty = false;
		return isEmpty;
	}
	
	/*
	 * set empty condition in current cell for letter
	 */
	public void setEmptyLetter(int index) {
		currentAnsLength--;
		View v = answerView.get(index);
		LetterHolder holder = (LetterHolder) v.getTag();
		TextView text = holder.text;
		text.setText("");
		answerArr[index] = "";
		text.setTextColor(Color.BLACK);
		// Restores the empty-cell background; changeAnswerText sets the filled one.
		holder.background.setBackgroundResource(R.drawable.answer_draw);
	}

	/*
	 * chenge the text in letter group
	 */
	public void chengeLetterText(String letter) {
		int i;
		// Only the first 14 tiles are scanned, and only the first hidden tile with that letter
		// reappears, so duplicate letters come back one at a time.
		for (i = 0; i < 14; i++) {
			if (letterArr[i].equals(letter)) {
				if (letterView.get(i).getVisibility() == View.INVISIBLE) {
					letterView.get(i).setVisibility(View.VISIBLE);
					return;
				}
			}
		}
	}

	/*
	 * check answer
	 */
	private void checkForWin() {
		boolean iswin = true;
		// Any mismatched cell ends the scan early and reports onNotWinGame.
		for (int i = 0; i < answerLength; i++) {
			if (!theAns[i].equals(answerArr[i])) {
				iswin = false;
				break;
			}
		}
		if(iswin == false){
			if(gameCenterCallBack != null)
				gameCenterCallBack.onNotWinGame();
		}
		else{
			if(gameCenterCallBack != null)
				gameCenterCallBack.onWinGame();
		}
	}

	
	
	/* ---------------------------- SOUND ---------------------------- */
	public static SoundPool sp;
	public static int explosion = -1;
	
	
	
	/* ---------------------------- LETTER CLICK EVENT ---------------------------- */
	public class LetterListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// A full board ignores further tile taps until a cell is cleared.
			if (currentAnsLength + emptyInAnswer == answerLength)
				return;
			if (Setting.sound && explosion != -1)
				sp.play(explosion, 1, 1, 0, 0, (float) 1.0);
			int letterIndex = v.getId();
			View viewLetterBack = letterView.get(letterIndex);
			viewLetterBack.setVisibility(View.INVISIBLE);
			String c = getLetterByIndex(letterIndex);

			int ret;
			// Either method reserves the cell and raises currentAnsLength before the text is
			// shown.
			if(isHebrew)
				ret = getNextIndexAnsEmpty(c);
			else
				ret = getNextIndexAnsEmptyEn(c);
			changeAnswerText(ret, c);
			if (currentAnsLength + emptyInAnswer == answerLength)
				checkForWin();
			
		}

	}

	public String getLetterByIndex(int index) {
		return letterArr[index];
	}
	
	public boolean giveLetterHint(){
		// After this check at least one non-space cell is empty, and empty cells are never hints,
		// so the search loop below always ends.
		if (currentAnsLength + emptyInAnswer == answerLength)
			return false;
		
		// Returns every letter the user placed, so the hint letter's tile can be found among the
		// visible ones.
		setEmptyAllLetterInAns();
		
		Random r = new Random();
		int index = r.nextInt(answerLength);
		
		LetterHolder temp = (LetterHolder) answerView.get(index).getTag();
		
		// Steps forward from the random cell, wrapping, to the first cell that is neither a hint
		// nor a space.
		while(temp.isHint || theAns[index].equals(" ")){
			index = (index + 1) % answerLength;
			temp = (LetterHolder) answerView.get(index).getTag();
		}
		
		String k = theAns[index];
		// If no shown tile carries the needed letter, no hint is given.
		int letterIndex = findIndexOfLetter(k);
		
		if(letterIndex < 0 || letterIndex >= letterView.size())
			return false;
		
		answerArr[index] = k;
		
		// After the search loop temp is never a hint, so this branch always runs once a tile is
		// found.
		if(!temp.isHint){
			letterView.get(letterIndex).setVisibility(View.INVISIBLE);
			temp.isHint = true;
			currentAnsLength++;
			changeAnswerText(index, k);
			if (currentAnsLength + emptyInAnswer == answerLength)
				checkForWin();
		}	
		
		return true;
	}
	
	public int findIndexOfLetter(String k){
		for(int i=0; i < letterArr.length; i++){
			// Skips hidden tiles, so a letter already used elsewhere is not counted twice.
			if(letterArr[i].equals(k) && letterView.get(i).getVisibility() == View.VISIBLE)
				return i;
		}
		return -1;
	}
	
	public void setEmptyAllLetterInAns(){
		int size = answerView.size();
		for(int i = 0; i < size; i++){
			LetterHolder temp = (LetterHolder) answerView.get(i).getTag();
			// Hinted letters and empty cells, including spaces, stay as they are.
			if(!temp.isHint && !isEmptyLetter(i))
					giveAnsLetterBack(i);
		}
	}

	/* ---------------------------- ANSWER CLICK EVENT ---------------------------- */
	public class AnswerListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int letterIndexAns = v.getId();
			LetterHolder temp = (LetterHolder) v.getTag();
			// Empty and hinted cells ignore taps, so hints cannot be removed.
			if(isEmptyLetter(letterIndexAns) || temp.isHint)
				return;
			if (Setting.sound && explosion != -1)
				sp.play(explosion, 1, 1, 0, 0, (float) 1.0);
			// The letter is read before setEmptyLetter erases it from answerArr.
			String chengeLetter = answerArr[letterIndexAns];
			chengeLetterText(chengeLetter);
			setEmptyLetter(letterIndexAns);
		}

	}
	
	public void giveAnsLetterBack(int index){
		chengeLetterText(answerArr[index]);
		setEmptyLetter(index);
	}
	
	public interface GameCenterCallBack{ 
		void onWinGame();
		void onNotWinGame();
		}

	private class LetterHolder {
		public ImageView background;
		public TextView text;
		public boolean isHint = false;
	}

	/**
	 * Drops the holder tags and both view lists; the board must be rebuilt through the constructor
	 * before further use.
	 */
	public void clean() {
		for (View v : answerView)
			v.setTag(null);
		for (View v : letterView)
			v.setTag(null);
		answerView.clear();
		letterView.clear();
	}
}
