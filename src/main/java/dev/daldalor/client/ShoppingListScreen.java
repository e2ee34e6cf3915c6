/*
 * Full-screen editor for the planning shopping list. It shows paged rows, each with a checkbox, −,
 * + and × buttons, the item icon, its name, and have/wanted/need counts. Changes go through
 * ClientPlanningState and then rebuildWidgets, which runs init again so that rows, page clamping
 * and arrow states follow the new list. The panel shifts right by ShoppingHud's inset, so a pinned
 * strip stays visible. previewItemAt maps a cursor position to the item icon of the row it falls
 * on. The game is not paused while this screen is open.
 */
package dev.daldalor.client;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.ClientHooks;

public final class ShoppingListScreen extends Screen {
    /**
     * page survives rebuildWidgets; left, top, w and rows are recomputed in init and shared with
     * render and previewItemAt.
     */
    private final Screen parent; private int page,left,top,w,rows;
    public ShoppingListScreen(Screen parent){ super(Component.literal("Shopping List")); this.parent=parent; }
    /**
     * w is capped at 460 and must fit beside the inset with a 16-pixel margin; rows fill the
     * height left below the header at 27 pixels each. For example, width 480, height 240 and inset
     * 72 give w 392, left 80 and 4 rows.
     */
    @Override protected void init(){ int inset=ShoppingHud.inset(); w=Math.min(460,width-inset-16); left=inset+(width-inset-w)/2; top=8; rows=Math.max(1,(height-132)/27); ClientPlanningState state=ClientPlanningState.get();
        // Toggling the pin rebuilds the widgets, because inset depends on the pinned state and the
        // panel moves with it.
        PanelCheckbox pin=new PanelCheckbox("Pin HUD",font,left+w-74-PanelCheckbox.width(font,"Pin HUD"),top+5,state.pinned(),v->{state.pinned(v);rebuildWidgets();});
        pin.setTooltip(Tooltip.create(Component.literal("Show unchecked items with inventory have/wanted counts at the top left, including in inventories."))); addRenderableWidget(pin);
        button("Add saved items",left+8,top+28,126,()->{for(ItemStack item:state.bookmarks())state.add(item,1);rebuildWidgets();},"Add one of each saved bookmark to the shopping list.");
        button("Clear checked",left+140,top+28,100,()->{for(ClientPlanningState.Entry e:state.entries())if(e.checked())state.remove(e);rebuildWidgets();},"Remove completed entries, keeping unchecked items and bookmarks.");
        // The page count rounds up, so 9 entries over 4 rows make 3 pages; page is clamped down
        // when entries shrink, for example after Clear checked.
        var entries=state.entries(); int pages=Math.max(1,(entries.size()+rows-1)/rows); page=Math.min(page,pages-1);
        for(int row=0; row<rows; row++){ int i=page*rows+row; if(i>=entries.size())break; var e=entries.get(i); int y=top+70+row*27;
            // Checking calls state.check without a rebuild; the checkbox shows its new state
            // itself.
            Checkbox box=Checkbox.builder(Component.empty(),font).pos(left+8,y+3).selected(e.checked()).onValueChange((checkbox,value)->state.check(e)).build();
            box.setTooltip(Tooltip.create(Component.literal("Mark "+e.item().getHoverName().getString()+" complete or incomplete. Checked items are hidden from the HUD."))); addRenderableWidget(box);
            // hasShiftDown is read at click time, so Shift changes the step to 64.
            button("−",left+w-99,y+2,22,()->{state.adjust(e,hasShiftDown()?-64:-1);rebuildWidgets();},"Reduce wanted quantity by 1; Shift: 64. Minimum 1.");
            button("+",left+w-73,y+2,22,()->{state.adjust(e,hasShiftDown()?64:1);rebuildWidgets();},"Increase wanted quantity by 1; Shift: 64.");
            button("×",left+w-47,y+2,22,()->{state.remove(e);rebuildWidgets();},"Remove this shopping entry; bookmarks are unchanged."); }
        button("Back",left+w-66,top+4,58,this::onClose,"Return to the previous screen"); button("Clear all",left+8,height-32,72,()->{state.clearShopping();rebuildWidgets();},"Clear shopping quantities/checklist entries, keeping bookmarks.");
        // Assigning active on the returned button greys out < on the first page and > on the last.
        button("<",left+w-96,height-32,24,()->{page=Math.max(0,page-1);rebuildWidgets();},"Previous shopping page").active=page>0; button(">",left+w-32,height-32,24,()->{page=Math.min(pages-1,page+1);rebuildWidgets();},"Next shopping page").active=page+1<pages; }
    /**
     * Returns the added button, so callers can set its active flag.
     */
    private Button button(String s,int x,int y,int width,Runnable action,String help){ Button b=Button.builder(Component.literal(s),v->action.run()).bounds(x,y,width,20).build(); b.setTooltip(Tooltip.create(Component.literal(help))); return addRenderableWidget(b); }
    /**
     * Only the icon column from left+30 to left+46 counts, and within each 27-pixel row only
     * offsets 3 to 18, where the 16-pixel icon sits. For example, y at firstY+30 gives row 1 and
     * offset 3, so entry page*rows+1.
     */
    ItemStack previewItemAt(double x,double y){ int firstY=top+70; if(x<left+30||x>=left+46||y<firstY)return ItemStack.EMPTY; int offset=(int)(y-firstY),row=offset/27,i=page*rows+row; var entries=ClientPlanningState.get().entries(); return row<rows&&offset%27>=3&&offset%27<19&&i<entries.size()?entries.get(i).item():ItemStack.EMPTY; }
    @Override public boolean isPauseScreen(){ return false; }
    /**
     * The border fill is one pixel larger than the surface on each side; widgets are drawn by hand
     * after the panel so they appear on top of it.
     */
    @Override public void render(GuiGraphics g,int mx,int my,float dt){ renderBackground(g,mx,my,dt); g.fill(left-1,top-1,left+w+1,height-7,DaldaLorTheme.border()); g.fill(left,top,left+w,height-8,DaldaLorTheme.surface()); g.drawString(font,title,left+8,top+10,DaldaLorScreen.INK,false); g.drawString(font,"Have / wanted · missing · Shift ±64",left+8,top+54,DaldaLorScreen.INK,false);
        for(var widget:renderables)widget.render(g,mx,my,dt); var entries=ClientPlanningState.get().entries(); Map<ClientPlanningState.Entry,Long>available=ClientPlanningState.get().shoppingCounts();
        // need is clamped at 0 when more is owned than wanted.
        for(int row=0; row<rows; row++){ int i=page*rows+row; if(i>=entries.size())break; var e=entries.get(i); int y=top+70+row*27; long owned=available.getOrDefault(e,0L),need=Math.max(0,e.wanted()-owned);
            // Name and count text are cut to w-156 pixels, at least 20, leaving room for the
            // buttons.
            g.renderItem(e.item(),left+30,y+3); g.drawString(font,font.plainSubstrByWidth(e.item().getHoverName().getString(),Math.max(20,w-156)),left+50,y+2,e.checked()?0xFF73697B:DaldaLorScreen.INK,false); g.drawString(font,font.plainSubstrByWidth(owned+"/"+e.wanted()+" · need "+need,Math.max(20,w-156)),left+50,y+13,need==0?0xFF246526:0xFF5A415F,false);
            // The tooltip area runs from the icon to just left of the − button.
            if(mx>=left+30&&mx<left+w-103&&my>=y&&my<y+25)g.renderComponentTooltip(font,List.of(e.item().getHoverName(),Component.literal("Have: "+owned),Component.literal("Wanted: "+e.wanted()),Component.literal("Missing: "+need)),mx,my); }
        // The page indicator is centred near the arrow buttons, and an empty list shows the hint
        // in place of rows.
        if(entries.isEmpty())g.drawString(font,"Add outputs or ingredients from Recipe Tree.",left+8,top+82,DaldaLorScreen.INK,false); String pages=(page+1)+"/"+Math.max(1,(entries.size()+rows-1)/rows); g.drawString(font,pages,left+w-56-font.width(pages)/2,height-26,DaldaLorScreen.INK,false); }
    /**
     * When opened as a layer, the layer is popped; a DaldaLorScreen underneath is resized so its
     * layout matches the current window, which may have changed.
     */
    @Override public void onClose(){ if(parent==null)minecraft.setScreen(null); else { ClientHooks.popGuiLayer(minecraft); if(parent instanceof DaldaLorScreen)parent.resize(minecraft,minecraft.getWindow().getGuiScaledWidth(),minecraft.getWindow().getGuiScaledHeight()); } }
}
