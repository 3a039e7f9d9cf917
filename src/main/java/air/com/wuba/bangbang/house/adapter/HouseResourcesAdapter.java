/*
 * Binds a list of house posts to rows of house_post_list_item, reusing each row's child views
 * through a Holder kept in the view tag. getView fills the shared fields and then branches on
 * mListType, which is a tab-title string resource id, to decide the prior line. In the spread tab
 * it then branches on promotionType to show either badge images built by handleImage or the raw
 * state text. setPrice runs last for every row and reads mWorkbenchItemVo, so setmWorkbenchItemVo
 * must be called before the list binds. The setters swap or extend the backing list without
 * notifying the adapter, so callers must refresh it themselves.
 */
package air.com.wuba.bangbang.house.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.JsonUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.model.vo.HousePostVo;
import air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMCheckBox;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class HouseResourcesAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<HousePostVo> mArrayList;

    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener;

    /**
     * Holds one of the tab-title string resource ids; getView compares it against R.string ids,
     * not against displayed text.
     */
    private int mListType;
    
    /**
     * Selects what the spread tab shows: 0 derives badge images from the state text, while 1, 2
     * and 4 show the state text itself; any other value shows neither. It is 0 until
     * setPromotionType is called.
     */
    private int promotionType;
    
    /**
     * Read by setPrice on every bind: type 2 or 3 shows price and village, and type 3 also picks
     * the wan unit for bare numbers.
     */
    private HouseWorkbenchItemVo mWorkbenchItemVo;
    
    

    public int getPromotionType() {
		return promotionType;
	}

	public ArrayList<HousePostVo> getmArrayList() {
        return mArrayList;
    }


    public void setmArrayList(ArrayList<HousePostVo> mArrayList) {
        this.mArrayList = mArrayList;
    }

    /**
     * Appends in place, so the current list must be non-null, and any list the caller still holds
     * changes too.
     */
    public void addmArrayList(ArrayList<HousePostVo> al){
    	this.mArrayList.addAll(al) ;
    }
    
    public HouseWorkbenchItemVo getmWorkbenchItemVo() {
        return mWorkbenchItemVo;
    }


    public void setmWorkbenchItemVo(HouseWorkbenchItemVo mWorkbenchItemVo) {
        this.mWorkbenchItemVo = mWorkbenchItemVo;
    }


    /**
     * The list is kept by reference. With a null listener, check boxes keep whatever listener they
     * already had.
     */
    public HouseResourcesAdapter(Context context, ArrayList<HousePostVo> arrayList, CompoundButton.OnCheckedChangeListener listener, int listType){
        this.mContext = context;
        this.mArrayList = arrayList;
        this.mCheckedChangeListener = listener;
        this.mListType = listType;
    }
    
    
    @Override
    public int getCount() {
        return this.mArrayList.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.mArrayList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position serves as the id, so ids shift when the list changes.
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        Holder holder;
        if(view == null){
            // Inflating with a null parent ignores the row root's layout params; storing the
            // holder in the tag lets recycled rows skip the findViewById lookups.
            view = LayoutInflater.from(this.mContext).inflate(R.layout.house_post_list_item, null);
            holder = new Holder();
            holder.select = (IMCheckBox) view.findViewById(R.id.house_post_ck);
            holder.title = (IMTextView) view.findViewById(R.id.house_post_title);
            holder.date = (IMTextView) view.findViewById(R.id.house_post_date);
            holder.village = (IMTextView) view.findViewById(R.id.house_post_village);
            holder.price = (IMTextView) view.findViewById(R.id.house_post_price);
            holder.visit = (IMTextView) view.findViewById(R.id.house_post_visit);
            holder.prior = (IMTextView) view.findViewById(R.id.house_post_prior);
            // villageLayout uses the same id as village, so both fields point to one text view and
            // later visibility calls act on the village text.
            holder.villageLayout = (IMTextView) view.findViewById(R.id.house_post_village);
            holder.promotionState = (IMTextView) view.findViewById(R.id.house_promotion_state_txt);
            holder.mHouseSpreadRl = (IMLinearLayout) view.findViewById(R.id.mHouseSpreadRl);
            view.setTag(holder);
        }
        else{
            holder = (Holder) view.getTag();
        }
        HousePostVo cur = this.mArrayList.get(pos);

        holder.date.setText(DateUtil.formatDateYesterday(cur.publishTime));
        if (mCheckedChangeListener != null) {
            holder.select.setOnCheckedChangeListener(mCheckedChangeListener);
        }
        // The box gets its post in the tag before setChecked, so a change handler that reads the
        // tag sees this row's post even when restoring the state fires it.
        holder.select.setTag(cur);
        if(cur.isShowSelect()){
            holder.select.setVisibility(View.VISIBLE);
        }
        else{
            holder.select.setVisibility(View.GONE);
        }
        holder.select.setChecked(cur.isSelected());
        holder.title.setText(cur.postTitle);
        holder.village.setText(cur.villageName);
        holder.visit.setText(mContext.getString(R.string.house_yesterday_visit) + cur.visitCount);
        // Rows are recycled, so every optional view is reset on each bind; the branches below and
        // setPrice turn on only what their case needs.
        holder.villageLayout.setVisibility(View.GONE);
        holder.mHouseSpreadRl.setVisibility(View.GONE);
        holder.promotionState.setVisibility(View.GONE);
        holder.prior.setVisibility(View.VISIBLE);
        boolean hasZhi = false,hasDing = false,hasJing =false;
        // For a list type matching none of these ids, prior stays visible and no text is set for
        // it here.
        if(mListType == R.string.house_inventory_tab_title){
            if(cur.isPriorityPush){
                holder.prior.setText(mContext.getString(R.string.house_has_prior));
            }else{
                holder.prior.setVisibility(View.GONE);
            }

        }
        else if(mListType == R.string.house_priority_tab_title){
            // The refresh text is set and the view is hidden right after, so in this tab and the
            // next two the prior line does not show.
            holder.prior.setText(mContext.getString(R.string.house_has_refresh) + cur.refreshCount);
            holder.prior.setVisibility(View.GONE);
        }
        else if(mListType == R.string.house_free_tab_title){
            holder.prior.setText(mContext.getString(R.string.house_has_free_refresh) + cur.refreshCount);
            holder.prior.setVisibility(View.GONE);
            
        }else if(mListType == R.string.house_sincerity_tab_title){
			
			holder.prior.setText(mContext.getString(R.string.house_has_sincerity_refresh) + cur.refreshCount);
			holder.prior.setVisibility(View.GONE);
			
		}else if(mListType == R.string.house_spread_tab_title){
			
			holder.prior.setVisibility(View.GONE);
			// This raw price is overwritten by setPrice for every row.
			holder.price.setText(cur.price);
			
			// Example: a state string containing the ding and zhi marker strings sets hasDing and
			// hasZhi, and handleImage then adds a ding badge and a zhi badge. cur.state must be
			// non-null in this case.
			if(promotionType == 0){
			    if(cur.state.indexOf(mContext.getString(R.string.house_promotion_zhi)) != -1){
			        hasZhi = true ;
			    }
			    if(cur.state.indexOf(mContext.getString(R.string.house_promotion_ding)) != -1){
                    hasDing = true ;
                }
			    
			    if(cur.state.indexOf(mContext.getString(R.string.house_promotion_jing)) != -1){
			        hasJing = true ;
			    }
			    handleImage(holder.mHouseSpreadRl, hasJing, hasZhi, hasDing);
			}else if(promotionType == 2){
			    holder.promotionState.setVisibility(View.VISIBLE);
                holder.promotionState.setText(cur.state);
			}else if(promotionType == 1){
			    holder.promotionState.setVisibility(View.VISIBLE);
                holder.promotionState.setText(cur.state);
			}else if(promotionType == 4){
                holder.promotionState.setVisibility(View.VISIBLE);
                holder.promotionState.setText(cur.state);
            }
		}
        // Runs after the resets above so its visibility choices for price and village are the ones
        // that stick.
        setPrice(holder, cur);
        return view;
    }
    
    /**
     * Formats the price by the first matching rule: face-to-face text anywhere in it, then an
     * existing wan unit, then an existing yuan unit, then blank input shown as face-to-face. A
     * bare value gets wan appended when the workbench type is 3 and yuan otherwise. Example:
     * "5000" with type 2 shows 5000 followed by the yuan string. cur.price must be non-null.
     */
    private void setPrice(Holder holder,HousePostVo cur){
    	// Serialises the whole post to JSON and logs it on every bind.
    	Logger.d("HouseResourcesAdapter", JsonUtils.makeDataToJson(cur));
    	if(mWorkbenchItemVo.getType() != 2 && mWorkbenchItemVo.getType() !=3){
			holder.villageLayout.setVisibility(View.GONE);
			holder.price.setVisibility(View.GONE);
		}else{
			
			holder.villageLayout.setVisibility(View.VISIBLE);
			holder.price.setVisibility(View.VISIBLE);
		}
		if(cur.price.indexOf(mContext.getString(R.string.house_face_to_face)) != -1){
			holder.price.setText(mContext.getString(R.string.house_face_to_face));
		}else if(cur.price.indexOf(mContext.getString(R.string.house_wan_rmb)) != -1){
			// The unit is stripped from a local copy only, so the stored price keeps its unit
			// suffix and every bind takes this same branch.
			String priceNum = cur.price.replaceAll(mContext.getString(R.string.house_wan_rmb),"");
			holder.price.setText(priceNum + mContext.getString(R.string.house_wan_rmb));
		}else if(cur.price.indexOf(mContext.getString(R.string.yuan)) != -1){
			holder.price.setText(cur.price);
		}else if(cur.price.trim().equals("")){
			holder.price.setText(mContext.getString(R.string.house_face_to_face));
		}else{
			
			if(mWorkbenchItemVo.getType() == 3){
				holder.price.setText(cur.price + mContext.getString(R.string.house_wan_rmb));
			}else{
				holder.price.setText(cur.price + mContext.getString(R.string.yuan));
			}
		}
    }

	public void setPromotionType(int promotionType) {
		this.promotionType = promotionType;
	}

	/**
	 * Per-row cache of child views, stored in the row's tag.
	 */
	private static class Holder{

        private IMCheckBox select;

        private IMTextView title;

        private IMTextView date;

        private IMTextView village;

        private IMTextView price;

        private IMTextView visit;

        private IMTextView prior;
                
        private IMTextView promotionState;
        
        private IMTextView villageLayout;
        
        private ImageView dingLayout;
        
        private ImageView zhiLayout;
        
        private IMImageView mhoseSpreadJingIV;
        
        private IMLinearLayout mHouseSpreadRl;
        
    }
	
	/**
	 * Clears the container first so badges from a recycled row never pile up. It then adds badges
	 * in the fixed order jing, ding, zhi for whichever of the seven non-empty flag combinations
	 * applies. With all flags false it adds nothing, and the container stays hidden as getView
	 * left it; otherwise it is made visible.
	 */
	private void handleImage(IMLinearLayout mhoseSpreadJingIV, boolean hasJing,boolean hasZhi,boolean hasDing){
	    mhoseSpreadJingIV.removeAllViews();
	    if(hasJing && !hasDing && !hasZhi){
	        mhoseSpreadJingIV.addView(createImage(R.drawable.house_jing));
	    }else if(!hasJing && hasDing && !hasZhi){
	        mhoseSpreadJingIV.addView(createImage(R.drawable.house_ding));
	    }else if(!hasJing && !hasDing && hasZhi){
            mhoseSpreadJingIV.addView(createImage(R.drawable.house_zhi));
        }else if(hasJing && hasDing && !hasZhi){
            IMImageView jing = createImage(R.drawable.house_jing);
            IMImageView ding = createImage(R.drawable.house_ding);
            mhoseSpreadJingIV.addView(jing, 0);
            mhoseSpreadJingIV.addView(ding, 1);
        }else if(!hasJing && hasDing && hasZhi){
            IMImageView ding = createImage(R.drawable.house_ding);
            IMImageView zhi = createImage(R.drawable.house_zhi);
            mhoseSpreadJingIV.addView(ding, 0);
            mhoseSpreadJingIV.addView(zhi, 1);
        }else if(hasJing && !hasDing && hasZhi){
            IMImageView jing = createImage(R.drawable.house_jing);
            IMImageView zhi = createImage(R.drawable.house_zhi);
            mhoseSpreadJingIV.addView(jing, 0);
            mhoseSpreadJingIV.addView(zhi, 1);
        }else if(hasJing && hasDing && hasZhi){
            IMImageView jing = createImage(R.drawable.house_jing);
            IMImageView zhi = createImage(R.drawable.house_zhi);
            IMImageView ding = createImage(R.drawable.house_ding);
            mhoseSpreadJingIV.addView(jing, 0);
            mhoseSpreadJingIV.addView(ding, 1);
            mhoseSpreadJingIV.addView(zhi, 2);
        }
	    if(mhoseSpreadJingIV.getChildCount() > 0){
	        mhoseSpreadJingIV.setVisibility(View.VISIBLE);
	    }
	}
	
	private IMImageView createImage(int resId){
	    IMImageView iv = new IMImageView(this.mContext);
	    // Wrap-content size with an 8-pixel left margin (setMargins takes pixels), which spaces
	    // neighbouring badges apart.
	    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    lParams.setMargins(8, 0, 0, 0);
	    iv.setLayoutParams(lParams);
	    iv.setImageResource(resId);
	    return iv;
	}

}
