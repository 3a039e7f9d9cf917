/*
 * Collects a manually entered house (community name, rooms, halls, total price, area). When every
 * field passes its pattern check, it writes the house into the shared OrderDataPool and replaces
 * itself with AnjubaoOrderInfoAct. The fields are prefilled from the pool only when infoid is 0,
 * the value this screen itself stores on submit. Focusing a field turns its container white, which
 * clears the error background that veryfyInput sets on fields that failed. The back button resets
 * the pool's house data unless the boolean "from" extra is true.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.utils.OrderDataPool;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 安居宝新房编辑页面
 * */
public class AnjubaoPubHouseAct extends BaseActivity implements
		View.OnClickListener {
	
	private View nameContainer;
	
	private View areaContainer;
	
	private View priceContainer;
	
	private View roomContainer;
	
	private View hallContainer;
	
	private IMEditText nameEdit;
	
	private IMEditText areaEdit;
	
	private IMEditText priceEdit;
	
	private IMEditText roomEdit;
	
	private IMEditText hallEdit;
	
	private IMButton submitBtn;
	
	private IMHeadBar headBar;
	
	/**
	 * Read from a boolean "from" extra, and false when the extra is absent.
	 */
	private boolean fromResult;
	
	/**
	 * Each of the five *Byte fields holds its field's bit when valid and 0 when not: name 16, room
	 * 8, hall 4, price 2, area 1.
	 */
	private int nameByte;
	
	private int roomByte;
	
	private int hallByte;
	
	private int priceByte;
	
	private int areaByte;
	
	/**
	 * Raw text of each field, captured by veryfyInput. The is*Right checks and onClick read these
	 * values, so veryfyInput must run before either.
	 */
	private String nameV;
	
	private String roomV;
	
	private String hallV;
	
	private String priceV;
	
	private String areaV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anjubao_edit_house_act);
		
		if (getIntent()!=null) {
			fromResult = getIntent().getBooleanExtra("from", false);
		}
		
		headBar = (IMHeadBar) findViewById(R.id.anjubao_house_select_headbar);
		headBar.setOnBackClickListener(new IMHeadBar.IOnBackClickListener() {
			@Override
			public void onBackClick(View view) {
				if (!fromResult) {
					OrderDataPool.resetHouse();	
				}
				finish();
			}
		});

		nameEdit = (IMEditText)findViewById(R.id.xiaoqu_name_edit);
		roomEdit = (IMEditText)findViewById(R.id.shi_name_edit);
		hallEdit = (IMEditText)findViewById(R.id.ting_name_edit);
		priceEdit = (IMEditText)findViewById(R.id.price_edit);
		areaEdit = (IMEditText)findViewById(R.id.area_edit);
		
		submitBtn = (IMButton)findViewById(R.id.edit_house_submit_btn);
		submitBtn.setOnClickListener(this);
		
		nameContainer = findViewById(R.id.house_name_edit_layout);
		roomContainer = findViewById(R.id.house_room_edit_layout);
		hallContainer = findViewById(R.id.house_hall_edit_layout);
		priceContainer = findViewById(R.id.house_price_edit_layout);
		areaContainer = findViewById(R.id.house_area_edit_layout);
		
		bindData();
		setListener();
	}
	
	private void bindData() {
		// onClick stores infoid 0 for a manually entered house, so only such an entry is copied
		// back into the fields.
		if (OrderDataPool.infoid==0) {
			nameEdit.setText(OrderDataPool.houseName);
			roomEdit.setText(OrderDataPool.room);
			hallEdit.setText(OrderDataPool.hall);
			priceEdit.setText(OrderDataPool.price);
			areaEdit.setText(OrderDataPool.area);
		}
	}
	
	private void setListener() {
		nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					// Restores a plain background once the user returns to a field that
					// veryfyInput marked with the error drawable.
					nameContainer.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
		});
		roomEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					roomContainer.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
		});
		hallEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					hallContainer.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
		});
		priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					priceContainer.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
		});
		areaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					areaContainer.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.edit_house_submit_btn) {
			Logger.trace("fcb_ajb_newbuilt_submit");
			boolean isInputLegal = veryfyInput();
			if (isInputLegal) {
				OrderDataPool.houseName = nameV;
	            OrderDataPool.room = roomV;
	            OrderDataPool.hall = hallV;
	            OrderDataPool.price = priceV;
	            OrderDataPool.area = areaV;
	            // infoid 0 marks the house as manually entered. The summary then shows
	            // getShowHouse(), and this screen prefills its fields next time.
	            OrderDataPool.infoid = 0L;
				Intent in = new Intent(this,AnjubaoOrderInfoAct.class);
				startActivity(in);
				// Finishing here removes this form from the back stack, so Back from the summary
				// does not return to it.
				finishWithoutAnim();
			}
		} 
	}
	
	private boolean veryfyInput() {
	    boolean isPass = true;
	    nameV = nameEdit.getText().toString();
	    roomV = roomEdit.getText().toString();
	    hallV = hallEdit.getText().toString();
	    priceV = priceEdit.getText().toString();
	    areaV = areaEdit.getText().toString();
	    
	    // Every field is checked and marked rather than stopping at the first failure, so all
	    // invalid containers show the error background at once.
	    if (!isNameRight()) {
	    	nameContainer.setBackgroundResource(R.drawable.ajb_edittext_error_bg);
	    	nameByte = 0;
		}else {
			nameByte = 16;
		}
	    if (!isRoomRight()) {
	    	roomContainer.setBackgroundResource(R.drawable.ajb_edittext_error_bg);
	    	roomByte = 0;
		}else {
			roomByte = 8;
		}
	    if (!isHallRight()) {
	    	hallContainer.setBackgroundResource(R.drawable.ajb_edittext_error_bg);
	    	hallByte = 0;
		}else {
			hallByte = 4;
		}
	    if (!isPriceRight()) {
	    	priceContainer.setBackgroundResource(R.drawable.ajb_edittext_error_bg);
	    	priceByte = 0;
		}else {
			priceByte = 2;
		}
	    if (!isAreaRight()) {
	    	areaContainer.setBackgroundResource(R.drawable.ajb_edittext_error_bg);
	    	areaByte = 0;
		}else {
			areaByte = 1;
		}
	    // The bits add up to 31 only when all five fields pass. A bad price, for example, gives
	    // 16|8|4|0|1 = 29. The chain below then shows only the message for the first failing
	    // field, checked in the order name, room, hall, price, area.
	    if ((nameByte|roomByte|hallByte|priceByte|areaByte)!=31) {
			if (!isNameRight()) {
				Crouton.makeText(this, "请正确填写小区", Style.ALERT).show();
				isPass = false;
			}else if (!isRoomRight()) {
				Crouton.makeText(this, "请填写户型信息", Style.ALERT).show();
				isPass = false;
			}else if (!isHallRight()) {
				Crouton.makeText(this, "请填写户型信息", Style.ALERT).show();
				isPass = false;
			}else if (!isPriceRight()) {
				Crouton.makeText(this, "成交总价只能为非零数字，允许两位小数", Style.ALERT).show();
				isPass = false;
			}else if (!isAreaRight()) {
				Crouton.makeText(this, "面积只能为非零数字，不可为小数", Style.ALERT).show();
				isPass = false;
			}else {
				isPass = false;
			}
			}
	    return isPass;
	}

	/**
	 * Exactly one digit from 1 to 9: "3" passes, while "0" and "10" fail.
	 */
	private boolean isRoomRight() {
	    Pattern p;
	    Matcher matcher;
	    String regx = "^[1-9]$";
	    p = Pattern.compile(regx);
	    matcher = p.matcher(roomV);

	    return matcher.find();
	}

	/**
	 * Exactly one digit with zero allowed: "0" passes and "12" fails.
	 */
	private boolean isHallRight() {
	    Pattern p;
	    Matcher matcher;
	    String regx = "^[0-9]$";
	    p = Pattern.compile(regx);
	    matcher = p.matcher(hallV);

	    return matcher.find();
	}

	/**
	 * "Sunny Garden 2" (14 characters) passes, while a 16-character name or one containing "-"
	 * fails.
	 */
	private boolean isNameRight() {
	    Pattern p;
	    Matcher matcher;
	    // 1 to 15 characters: letters of any script (including Chinese), digits, underscore or
	    // space.
	    String regx = "^[\\p{L}\\p{N}_ ]{1,15}$";
	    p = Pattern.compile(regx);
	    matcher = p.matcher(nameV);

	    return matcher.find();
	}

	/**
	 * A whole number from 1 to 9999 with no leading zero: "85" passes, while "0", "085" and "85.5"
	 * fail.
	 */
	private boolean isAreaRight() {
	    Pattern p;
	    Matcher matcher;
	    String regx = "^[1-9]\\d{0,3}$";
	    p = Pattern.compile(regx);
	    matcher = p.matcher(areaV);

	    return matcher.find();
	}

	/**
	 * Either an integer from 1 to 99999 with no leading zero, or up to three integer digits
	 * followed by one or two decimals. "120", "0.5" and "12.34" pass, while "0", "1234.5" and
	 * "12." fail.
	 */
	private boolean isPriceRight() {
	    Pattern p;
	    Matcher matcher;
	    // both alternatives must cover the whole input
	    String regx = "^(?:[1-9]\\d{0,4}|\\d{1,3}\\.\\d{1,2})$";
	    p = Pattern.compile(regx);
	    matcher = p.matcher(priceV);

	    return matcher.find();
	}
}
