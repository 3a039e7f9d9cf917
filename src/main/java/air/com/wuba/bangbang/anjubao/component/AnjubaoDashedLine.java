package air.com.wuba.bangbang.anjubao.component;

public class AnjubaoDashedLine extends android.view.View {
}
