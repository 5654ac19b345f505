/*
 * Builds the navigation drawer's menu. createContentView inflates the layout, fills menuTitles
 * from string resources in index order, turns them into menuItems maps through buildMenuItems, and
 * hands them to a MenuAdapter whose listener is a DrawerMenuListener holding this fragment. The
 * *_INDEX constants are positions in menuTitles, so menuTitles must be filled before
 * buildMenuItems runs. openSettings and openBrandPin both start Registration and differ only in
 * the boolean extra they set.
 */
package com.draredex.dolphin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elravan.commonlib.NavigationDrawerFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class AppDrawerFragment extends NavigationDrawerFragment {

    /**
     * Positions in menuTitles. buildMenuItems uses them as each item's "id" and loops up to
     * EXIT_INDEX, so the five adds in createContentView must stay in this order.
     */
    public static int BRAND_INDEX=0;
    public static int SETTINGS_INDEX=1;
    public static int TUNNELING_INDEX=2;
    public static int ABOUT_INDEX=3;
    public static int EXIT_INDEX=4;

    public static int DEFAULT_MODE=1;


    private View rootView;
    private RecyclerView recyclerView;
    private MenuAdapter adapter;

    /**
     * The MenuAdapter is built on this same list, and buildMenuItems refills it in place rather
     * than replacing it while it is non-null.
     */
    ArrayList<HashMap<String, String>> menuItems = new ArrayList<>();
    ArrayList<String> menuTitles = new ArrayList<>();


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        recyclerView= (RecyclerView) rootView.findViewById(R.id.listMain);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Cleared so that a second view creation on the same fragment instance starts from five
        // titles again instead of appending five more.
        menuTitles.clear();
        menuTitles.add(getString(R.string.MenuBrand));
        menuTitles.add(getString(R.string.MenuSettings));
        menuTitles.add(getString(R.string.MenuTunneling));
        menuTitles.add(getString(R.string.MenuAbout));
        menuTitles.add(getString(R.string.MenuExit));

        buildMenuItems();
        adapter = new MenuAdapter(menuItems);
        adapter.setListener(new DrawerMenuListener(this));
        recyclerView.setAdapter(adapter);

        return rootView;
    }



    protected void showAbout() {
        closeDrawer();
        // abouttext is a format string whose placeholder receives the app_version string resource.
        String msg=String.format(getString(R.string.abouttext),getString(R.string.app_version));
        activity.showDialog(msg,true,"","Ok");
    }





    public void openSettings()
    {
        Intent registration = new Intent(activity, Registration.class);
        registration.putExtra("setting", true);
        startActivity(registration);
    }
    public void openBrandPin()
    {
        Intent registration = new Intent(activity, Registration.class);
        registration.putExtra("brandpin", true);
        startActivity(registration);
    }




    /**
     * Each map carries "name", "id" (its index as text) and "preference" "0". The brand entry is
     * added only when the isPremium resource is "0", so ids can start at 1 and list positions then
     * stop matching ids. A trailing entry with an empty name and an id equal to menuTitles.size()
     * (5) is always appended.
     */
    public void buildMenuItems() {
        if(menuItems==null)menuItems = new ArrayList<>();
        else menuItems.clear();

        for (int i = 0; i <= EXIT_INDEX; i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("name", menuTitles.get(i));
            hashMap.put("id", "" + i);
            hashMap.put("preference", "0");

            // The tunneling entry is matched by its title text, not by TUNNELING_INDEX. It gets
            // preference "1" and the saved "tunnel" value, which defaults to "0".
            if(menuTitles.get(i).equalsIgnoreCase(getString(R.string.MenuTunneling)))
            {
                hashMap.put("preference", "1");
                hashMap.put("tunnel", fragmentHelper.prefs.getString("tunnel","0"));
            }
            if(i==BRAND_INDEX)
            {
                if(getString(R.string.isPremium).equalsIgnoreCase("0"))
                    menuItems.add(hashMap);
            }
            else
                menuItems.add(hashMap);
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("name", "");
        hashMap.put("id", "" + menuTitles.size());
        hashMap.put("preference", "0");
        menuItems.add(hashMap);
    }


}
