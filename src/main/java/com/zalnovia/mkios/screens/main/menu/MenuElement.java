/*
 * Lists every drawer menu entry as an enum constant that wraps its own MenuItem object and
 * forwards title, icon, parent, availability and selection to it. The menu tree is not stored as
 * such: each element names its parent, and getChildren finds children by scanning all constants
 * for that parent. Every list built from values() follows declaration order, so that order decides
 * how children, groups and main elements appear. getMainElements picks entries by the type of
 * their wrapped item rather than by their place in the tree.
 */
package com.zalnovia.mkios.screens.main.menu;

import android.content.Context;

import com.zalnovia.mkios.net.NetConstants;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.screens.main.menu.element.AdminMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.BillingMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.ChangeLevelMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.ChangePasswordMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.ChatMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.CommissionMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.DebtManagementMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.DepositMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.FAQMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.HelpMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.InfoMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.InfoUrlMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.InviteShareMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.LogoutMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.MGMMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.MainMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.MemberLevellingMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.MemberRegistrationMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.MenuItem;
import com.zalnovia.mkios.screens.main.menu.element.MyAccountMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.MoreMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.NotificationStyleMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.OnlineShopMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.OtherMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.OtoTrxMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.PostPaidMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.ProfileMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.RefundBalanceMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.RegisterPhoneMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.RegistryMailMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.RootMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.SMSCommandMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.SMSRemoveMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.SMSTransactionMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.SellingProductsMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.SettingMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.SplitBillMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.ToUpMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.TransferBalanceMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.USSDProcessingMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.USSDToUpMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.WishListMenuItem;
import com.zalnovia.mkios.screens.main.menu.element.WorkWithUsMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum MenuElement implements NetConstants, MenuItem {

    /**
     * Each constant creates its own MenuItem once, when the enum class is initialized; reordering
     * constants reorders every menu built from values().
     */
    MAIN(new RootMenuItem()),
    PROFILE(new ProfileMenuItem()),
    DEPOSIT(new DepositMenuItem()),
    TOP_UP(new ToUpMenuItem()),
    BILLING(new BillingMenuItem()),
    SPLIT_BILL(new SplitBillMenuItem()),
    CHAT(new ChatMenuItem()),
    OTO_TRX(new OtoTrxMenuItem()),
    SELLING_PRODUCTS(new SellingProductsMenuItem()),
    USSD_PROCESSING(new USSDProcessingMenuItem()),
    USSD_TOP_UP(new USSDToUpMenuItem()),
    POST_PAID(new PostPaidMenuItem()),
    ONLINE_SHOP(new OnlineShopMenuItem()),
    TIPS_INFO(new InfoMenuItem()),
    MORE(new MoreMenuItem()),
    ADMIN(new AdminMenuItem()),
    INVITE_SHARE(new InviteShareMenuItem()),
    MY_ACCOUNT(new MyAccountMenuItem()),
    CHANGE_LEVEL(new ChangeLevelMenuItem()),
    SMS_TRANSACTION(new SMSTransactionMenuItem()),
    REGISTER_PHONE(new RegisterPhoneMenuItem()),
    REMOVE_PHONE(new SMSRemoveMenuItem()),
    SMS_COMMAND(new SMSCommandMenuItem()),
    TRANSFER_BALANCE(new TransferBalanceMenuItem()),
    INFO_URL(new InfoUrlMenuItem()),
    MGM(new MGMMenuItem()),
    MEMBER_REGISTRATION(new MemberRegistrationMenuItem()),
    LEVELLING(new MemberLevellingMenuItem()),
    COMMISSION(new CommissionMenuItem()),
    REFUND_BALANCE(new RefundBalanceMenuItem()),
    DEBT_MANAGEMENT(new DebtManagementMenuItem()),
    LOGOUT(new LogoutMenuItem()),
    OTHER(new OtherMenuItem()),
    WORK_WITH_US(new WorkWithUsMenuItem()),
    SETTINGS(new SettingMenuItem()),
    REGISTRY_EMAIL(new RegistryMailMenuItem()),
    CHANGE_PWD(new ChangePasswordMenuItem()),
    NOTIFICATION_STYLE(new NotificationStyleMenuItem()),
    WISH_LIST(new WishListMenuItem()),
    FAQ(new FAQMenuItem()),
    HELP(new HelpMenuItem());

    @NotNull
    private MenuItem mMenuItem;

    MenuElement(@NotNull MenuItem item) {
        mMenuItem = item;
    }

    @NotNull
    @Override
    public Integer getTitleResId() {
        return mMenuItem.getTitleResId();
    }

    @Nullable
    @Override
    public Integer getIconResId() {
        return mMenuItem.getIconResId();
    }

    @Nullable
    @Override
    public MenuElement getParentMenu() {
        // A null parent marks a top-level element; the tree shape comes entirely from the wrapped
        // items.
        return mMenuItem.getParentMenu();
    }

    @Override
    public boolean isAvailable(Context context) {
        return mMenuItem.isAvailable(context);
    }

    @NotNull
    public List<MenuElement> getChildren(Context context) {
        // A new list is built on each call, holding only the children available for this context,
        // in declaration order; on a leaf element the list is empty.
        final List<MenuElement> result = new ArrayList<MenuElement>();
        for (MenuElement element : MenuElement.values()) {
            // Enum equality is identity, so only elements whose parent is exactly this constant
            // match.
            if (this.equals(element.getParentMenu()) && element.isAvailable(context)) {
                result.add(element);
            }
        }
        return result;
    }

    public static List<MenuElement> getMainElements(Context context) {
        List<MenuElement> result = new ArrayList<MenuElement>();
        for (MenuElement element : MenuElement.values()) {
            // Selection depends only on the wrapped item being a MainMenuItem plus its
            // availability, not on where the element sits in the tree.
            if (element.getMenuItem() instanceof MainMenuItem
                    && element.getMenuItem().isAvailable(context)) {
                result.add(element);
            }
        }
        return result;
    }

    @Override
    public void onSelect(MainTabsActivity activity) {
        // The activity is handed to the wrapped item, which decides what choosing this entry does.
        mMenuItem.onSelect(activity);
    }

    @NotNull
    public MenuItem getMenuItem() {
        return mMenuItem;
    }
}
