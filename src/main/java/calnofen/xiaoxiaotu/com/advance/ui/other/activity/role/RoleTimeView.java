/*
 * Compound view that shows an icon background, a title and a time, configured from XML attributes
 * or from setters. The three-argument constructor reads the attributes into fields, then
 * inflateView inflates the layout into this view and applies those fields, so the setters only
 * work once construction has finished. getRoleTimeNode exports the current color, icon and type,
 * and touch dispatch keeps a parent from taking over gestures.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.role;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleTimeNode;

public class RoleTimeView extends RelativeLayout {
    private Context context;
    private RelativeLayout iconLayout;
    private TextView timeView;
    private TextView titleView;

    private int iconRes;
    private String time;
    private String title;
    private int color;
    private int type;

    public RoleTimeView(Context context) {
        this(context, null);
    }

    public RoleTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoleTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Attributes are read by index: 0 is the icon, 1 the title, 2 the time, 3 the color and 4
        // the type. A missing icon falls back to role_get_up, a missing color to role_time_color1
        // and a missing type to 0, which right-aligns the text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoleTimeView, defStyle, 0);
        if (typedArray != null) {
            title = typedArray.getString(1);
            iconRes = typedArray.getResourceId(0, R.drawable.role_get_up);
            time = typedArray.getString(2);
            color = typedArray.getColor(3, context.getResources().getColor(R.color.role_time_color1));
            type = typedArray.getInteger(4, 0);

            typedArray.recycle();
        }

        inflateView();
    }

    /**
     * Inflates role_time_view with this view as root, so its children become children of this
     * layout. It must run after the fields are filled, because it pushes them onto the child
     * views.
     */
    private void inflateView(){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.role_time_view, this);

        iconLayout = (RelativeLayout) view.findViewById(R.id.role_rl);
        iconLayout.setBackgroundResource(iconRes);

        titleView = (TextView) view.findViewById(R.id.title_tv);
        titleView.setText(title);
        titleView.setTextColor(color);

        timeView = (TextView) view.findViewById(R.id.time_tv);
        timeView.setText(time);
        timeView.setTextColor(color);

        setType(type);
    }

    /**
     * Changes only the shown text; the time and title fields keep their constructor values.
     */
    public void setTime(String time){
        timeView.setText(time);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setColor(int color){
        this.color = color;
        titleView.setTextColor(color);
        timeView.setTextColor(color);
    }

    public void setIcon(int icon){
        this.iconRes = icon;
        iconLayout.setBackgroundResource(icon);
    }

    /**
     * Type 0 right-aligns both texts and type 1 left-aligns them. Any other value is stored but
     * leaves the current gravity unchanged.
     */
    public void setType(int type){
        this.type = type;
        if(type == 0){
            titleView.setGravity(Gravity.RIGHT);
            timeView.setGravity(Gravity.RIGHT);
        }else if(type == 1){
            titleView.setGravity(Gravity.LEFT);
            timeView.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Builds a new node from color, icon and type only; time and title are not copied.
     */
    public RoleTimeNode getRoleTimeNode(){
        RoleTimeNode roleTimeNode = new RoleTimeNode();
        roleTimeNode.setColor(color);
        roleTimeNode.setIcon(iconRes);
        roleTimeNode.setType(type);
        return roleTimeNode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Whenever there is a parent, asks it not to intercept this touch sequence, so a scrolling
     * container cannot take gestures that start on this view. The event is then dispatched
     * normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(ev);
        }
    }

}
