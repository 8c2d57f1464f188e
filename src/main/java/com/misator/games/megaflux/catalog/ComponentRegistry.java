/*
 * Builds a static two-way table, when the class is first loaded, that maps each tile sprite to the
 * definition describing it: empty and pipe tiles, one category icon plus several connection
 * layouts per component group, and clean and infected processors in every layout from one to four
 * entries. Lookups run in both directions. getDefinition goes from sprite to definition, while the
 * view factories reverse the table to turn a definition back into its sprite and wrap that sprite
 * in the board cell view that fits the tile. The list methods scan the whole table and pick
 * definitions by tile kind, icon class, processor type or component type, and filterByConnections
 * narrows such a list by connection layout. Within this class only the static initializer writes
 * to the table, through register.
 */
package com.misator.games.megaflux.catalog;

import com.misator.engine.collections.BidiTreeMap;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.board.cell.GeneratorTile;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import com.misator.games.megaflux.component.AntivirusColor;
import com.misator.games.megaflux.component.AntivirusComponent;
import com.misator.games.megaflux.component.CapacitorComponent;
import com.misator.games.megaflux.component.CategoryIconComponent;
import com.misator.games.megaflux.component.Component;
import com.misator.games.megaflux.component.Connections;
import com.misator.games.megaflux.component.ComponentType;
import com.misator.games.megaflux.component.Processor;
import com.misator.games.megaflux.component.ProcessorType;
import com.misator.games.megaflux.component.ReverserComponent;
import com.misator.games.megaflux.component.ReverserMode;
import com.misator.games.megaflux.component.Tile;
import com.misator.games.megaflux.component.TileKind;
import com.misator.games.megaflux.component.TileSprite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registry of all possible component graphic states.
 */
public final class ComponentRegistry {

    /**
     * Keys are TileSprite values and values are the Tile definitions built in the static block
     * below, so every lookup sees the full set once the class has been initialised. The table is
     * read forwards by get and backwards by getKey, so each definition must map back to exactly
     * one sprite; every register call passes a newly constructed definition for that reason.
     * Several groups share artwork. Infected generators and radio receivers reuse the generator
     * backgrounds, radio emitters reuse the heatsink backgrounds and extensions, and reversers,
     * resistances and antiviruses reuse the unzipper extensions, so changing one of those shared
     * sprites changes every group that uses it.
     */
    public static final BidiTreeMap entries = new BidiTreeMap();

    static {
        // ////////////////////////////////////////////////////////////////////////
        // PIPE

        // Empty                  
        register(TileSprite.EMPTY,
                new Tile(
                        TileKind.EMPTY, Connections.NONE,  null) );
        
        
        // Pipe straight         
        register(TileSprite.PIPE_STRAIGHT,
                new Tile(
                        TileKind.PIPE, Connections.TWO_STRAIGHT, GameSprite.PIPE_STRAIGHT) );           
                
        // Pipe bent          
        register(TileSprite.PIPE_BENT,
                new Tile(
                        TileKind.PIPE, Connections.TWO_BENT, GameSprite.PIPE_BENT) );    

        // Pipe T          
        register(TileSprite.PIPE_TEE,
                new Tile(
                        TileKind.PIPE, Connections.THREE, GameSprite.PIPE_TEE) );  
                
        // Pipe cross       
        register(TileSprite.PIPE_CROSS,
                new Tile(
                        TileKind.PIPE, Connections.FOUR, GameSprite.PIPE_CROSS_BG, null, null,
                        GameSprite.PIPE_CROSS_EXTENSION, null, GameSprite.PIPE_CROSS_EXTENSION, true, false ) ); 

        // ///////////////////////////////////////////////////////////////////////
        // COMPONENT

        // Empty                
        register(TileSprite.COMPONENT_EMPTY,
                new Component(
                        ComponentType.EMPTY, Connections.NONE, null,
                        GameSprite.COMPONENT_EMPTY, false, false ) );

        /*
         * Generator states
         */
        // Generator Icon          
        register(TileSprite.COMPONENT_GENERATOR_ICON,
                new CategoryIconComponent(
                        ComponentType.GENERATOR, GameSprite.COMPONENT_GENERATOR_BG_CAT,
                        GameSprite.COMPONENT_GENERATOR_ANIM ));   
        
        // Generator 1 connection          
        register(TileSprite.COMPONENT_GENERATOR_1CONNECT,
                new Component(
                        ComponentType.GENERATOR, Connections.ONE,  GameSprite.COMPONENT_GENERATOR_BG_00,
                        GameSprite.COMPONENT_GENERATOR_ANIM, true, true ) );           
                
        // Generator 2 connections straight          
        register(TileSprite.COMPONENT_GENERATOR_2CONNECT_STRAIGHT,
                new Component(
                        ComponentType.GENERATOR, Connections.TWO_STRAIGHT,  GameSprite.COMPONENT_GENERATOR_BG_01,
                        GameSprite.COMPONENT_GENERATOR_ANIM, true, true ) );                
                
        // Generator 2 connections bent          
        register(TileSprite.COMPONENT_GENERATOR_2CONNECT_BENT,
                new Component(
                        ComponentType.GENERATOR, Connections.TWO_BENT,  GameSprite.COMPONENT_GENERATOR_BG_02,
                        GameSprite.COMPONENT_GENERATOR_ANIM, true, true ) );    
        
        // Generator 3 connections          
        register(TileSprite.COMPONENT_GENERATOR_3CONNECT,
                new Component(
                        ComponentType.GENERATOR, Connections.THREE,  GameSprite.COMPONENT_GENERATOR_BG_03,
                        GameSprite.COMPONENT_GENERATOR_ANIM, true, true ) );

        // Generator 4 connections          
        register(TileSprite.COMPONENT_GENERATOR_4CONNECT,
                new Component(
                        ComponentType.GENERATOR, Connections.FOUR,  GameSprite.COMPONENT_GENERATOR_BG_04,
                        GameSprite.COMPONENT_GENERATOR_ANIM, true, true ) );
        
        /*
         * Infecting Generator states
         */
        // Infecting Generator Icon          
        register(TileSprite.COMPONENT_GENERATOR_INFECTED_ICON,
                new CategoryIconComponent(
                        ComponentType.GENERATOR_INFECTED, GameSprite.COMPONENT_GENERATOR_INFECTED_BG_CAT,
                        GameSprite.COMPONENT_GENERATOR_INFECTED_ANIM ));   
      
        // Infecting Generator 1 connection          
        register(TileSprite.COMPONENT_GENERATOR_INFECTED_1CONNECT,
                new Component(
                        ComponentType.GENERATOR_INFECTED, Connections.ONE,  GameSprite.COMPONENT_GENERATOR_BG_00,
                        GameSprite.COMPONENT_GENERATOR_INFECTED_ANIM, true, true ) );           
                
        // Infecting Generator 2 connections straight          
        register(TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_STRAIGHT,
                new Component(
                        ComponentType.GENERATOR_INFECTED, Connections.TWO_STRAIGHT,  GameSprite.COMPONENT_GENERATOR_BG_01,
                        GameSprite.COMPONENT_GENERATOR_INFECTED_ANIM, true, true ) );                
                
        // Infecting Generator 2 connections bent          
        register(TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_BENT,
                new Component(
                        ComponentType.GENERATOR_INFECTED, Connections.TWO_BENT,  GameSprite.COMPONENT_GENERATOR_BG_02,
                        GameSprite.COMPONENT_GENERATOR_INFECTED_ANIM, true, true ) );    
        
        // Infecting Generator 3 connections          
        register(TileSprite.COMPONENT_GENERATOR_INFECTED_3CONNECT,
                new Component(
                        ComponentType.GENERATOR_INFECTED, Connections.THREE,  GameSprite.COMPONENT_GENERATOR_BG_03,
                        GameSprite.COMPONENT_GENERATOR_INFECTED_ANIM, true, true ) );

        // Infecting Generator 4 connections          
        register(TileSprite.COMPONENT_GENERATOR_INFECTED_4CONNECT,
                new Component(
                        ComponentType.GENERATOR_INFECTED, Connections.FOUR,  GameSprite.COMPONENT_GENERATOR_BG_04,
                        GameSprite.COMPONENT_GENERATOR_INFECTED_ANIM, true, true ) );
        
        /*
         * UNZIPPER
         */
        // Unzipper ICON         
        register(TileSprite.COMPONENT_UNZIPPER_ICON,
                new CategoryIconComponent(
                        ComponentType.UNZIPPER, null, 
                        GameSprite.COMPONENT_UNZIPPER_ANIM ));  
                
        // Unzipper 2 connections straight        
        register(TileSprite.COMPONENT_UNZIPPER_2CONNECT_STRAIGHT,
                new Component(
                        ComponentType.UNZIPPER, Connections.TWO_STRAIGHT, null,
                        GameSprite.COMPONENT_UNZIPPER_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_STRAIGHT,  
                        null, GameSprite.COMPONENT_UNZIPPER_EXTENSION_STRAIGHT, null, false) );
                
        // Unzipper 2 connections bent         
        register(TileSprite.COMPONENT_UNZIPPER_2CONNECT_BENT,
                new Component(
                        ComponentType.UNZIPPER, Connections.TWO_BENT, null,
                        GameSprite.COMPONENT_UNZIPPER_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_BOT,  
                        GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_LEFT, null, null, false) );           
                
        // Unzipper 3 connections       
        register(TileSprite.COMPONENT_UNZIPPER_3CONNECT,
                new Component(
                        ComponentType.UNZIPPER, Connections.THREE, null,
                        GameSprite.COMPONENT_UNZIPPER_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_TEE_BOT,  
                        GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_LEFT, null, GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_BOT, false) );    
                
                
        /*
         * REVERSER
         */
        // Reverser ICON         
        register(TileSprite.COMPONENT_REVERSER_ICON,
                new CategoryIconComponent(
                        ComponentType.REVERSER,  
                        GameSprite.COMPONENT_REVERSER_BG,  GameSprite.COMPONENT_REVERSER_ANIM) );    
        
        //Reverser 2 connections straight        
        register(TileSprite.COMPONENT_REVERSER_2CONNECT_STRAIGHT,
                new ReverserComponent(
                        Connections.TWO_STRAIGHT, 
                        GameSprite.COMPONENT_REVERSER_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_STRAIGHT,  
                        null, GameSprite.COMPONENT_UNZIPPER_EXTENSION_STRAIGHT, null, ReverserMode.NORMAL) );
           
                
        //Reverser 2 connections bent             
        register(TileSprite.COMPONENT_REVERSER_2CONNECT_BENT,
                new ReverserComponent(
                        Connections.TWO_BENT, 
                        GameSprite.COMPONENT_REVERSER_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_BOT,  
                        GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_LEFT, null, null, ReverserMode.NORMAL) );    
                
        //Reverser 3 connections                              
        register(TileSprite.COMPONENT_REVERSER_3CONNECT, 
                new ReverserComponent(
                        Connections.THREE, 
                        GameSprite.COMPONENT_REVERSER_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_TEE_BOT,  
                        GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_LEFT, null, GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_BOT, ReverserMode.NORMAL) );


        //Reverser ZIP 2 connections straight        
        register(TileSprite.COMPONENT_REVERSER_ZIP_2CONNECT_STRAIGHT,
                new ReverserComponent(
                        Connections.TWO_STRAIGHT, 
                        GameSprite.COMPONENT_REVERSER_ZIP_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_STRAIGHT,  
                        null, GameSprite.COMPONENT_UNZIPPER_EXTENSION_STRAIGHT, null, ReverserMode.ZIP) );
                
        //Reverser ZIP 2 connections bent             
        register(TileSprite.COMPONENT_REVERSER_ZIP_2CONNECT_BENT,
                new ReverserComponent(
                        Connections.TWO_BENT, 
                        GameSprite.COMPONENT_REVERSER_ZIP_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_BOT,  
                        GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_LEFT, null, null, ReverserMode.ZIP) );    
                
        //Reverser ZIP 3 connections                              
        register(TileSprite.COMPONENT_REVERSER_ZIP_3CONNECT, 
                new ReverserComponent(
                        Connections.THREE, 
                        GameSprite.COMPONENT_REVERSER_ZIP_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_TEE_BOT,  
                        GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_LEFT, null,  GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_BOT,  ReverserMode.ZIP) );                
               
        /*
         * CAPACITOR 
         */
        // Capacitor ICON         
        register(TileSprite.COMPONENT_CAPACITOR_ICON,
                new CategoryIconComponent(
                        ComponentType.CAPACITOR,  GameSprite.COMPONENT_CAPACITOR_BG_CAT,
                        GameSprite.COMPONENT_CAPACITOR_ANIM ) );    
              
        //Capacitor to the right            
        register(TileSprite.COMPONENT_CAPACITOR_RIGHT,
                new CapacitorComponent(
                        GameSprite.COMPONENT_CAPACITOR_BG1, GameSprite.COMPONENT_HEATSINK_EXTENSION_TEE_BOT,  
                        GameSprite.COMPONENT_HEATSINK_EXTENSION_BENT_LEFT, GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_BOT,  
                        Direction.RIGHT  ) );  
                
        //Capacitor to the bottom       
        register(TileSprite.COMPONENT_CAPACITOR_BOTTOM,
                new CapacitorComponent(                        
                        GameSprite.COMPONENT_CAPACITOR_BG2, GameSprite.COMPONENT_UNZIPPER_EXTENSION_TEE_BOT,  
                        GameSprite.COMPONENT_HEATSINK_EXTENSION_BENT_LEFT, GameSprite.COMPONENT_HEATSINK_EXTENSION_BENT_BOT,  
                        Direction.BOTTOM ) );   
        
        //Capacitor to the left   
        register(TileSprite.COMPONENT_CAPACITOR_LEFT,
                new CapacitorComponent(                        
                        GameSprite.COMPONENT_CAPACITOR_BG3, GameSprite.COMPONENT_HEATSINK_EXTENSION_TEE_BOT,  
                        GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_LEFT, GameSprite.COMPONENT_HEATSINK_EXTENSION_BENT_BOT,  
                        Direction.LEFT ) );             
        
        
        /*
         * HEATSINK
         */
        // Heatsink ICON         
        register(TileSprite.COMPONENT_HEATSINK_ICON,
                new CategoryIconComponent(
                        ComponentType.HEATSINK,  GameSprite.COMPONENT_HEATSINK_BG_CAT,
                        GameSprite.COMPONENT_HEATSINK_ANIM ) );       
                
        // Heatsink 1 connection          
        register(TileSprite.COMPONENT_HEATSINK_1CONNECT,
                new Component(
                        ComponentType.HEATSINK, Connections.ONE,  GameSprite.COMPONENT_HEATSINK_BG_00,
                        GameSprite.COMPONENT_HEATSINK_ANIM, GameSprite.COMPONENT_HEATSINK_EXTENSION_STRAIGHT,  
                        null, null, null, true) );
                
        // Heatsink 2 connections straight            
        register(TileSprite.COMPONENT_HEATSINK_2CONNECT_STRAIGHT,
                new Component(
                        ComponentType.HEATSINK, Connections.TWO_STRAIGHT,  GameSprite.COMPONENT_HEATSINK_BG_01,
                        GameSprite.COMPONENT_HEATSINK_ANIM, GameSprite.COMPONENT_HEATSINK_EXTENSION_STRAIGHT,  
                        null, GameSprite.COMPONENT_HEATSINK_EXTENSION_STRAIGHT, null, true) ); 
                
        // Heatsink 2 connections bent          
        register(TileSprite.COMPONENT_HEATSINK_2CONNECT_BENT,
                new Component(
                        ComponentType.HEATSINK, Connections.TWO_BENT,  GameSprite.COMPONENT_HEATSINK_BG_02,
                        GameSprite.COMPONENT_HEATSINK_ANIM, GameSprite.COMPONENT_HEATSINK_EXTENSION_BENT_BOT,  
                        GameSprite.COMPONENT_HEATSINK_EXTENSION_BENT_LEFT, null, null, true) );   
        
        // Heatsink 3 connections          
        register(TileSprite.COMPONENT_HEATSINK_3CONNECT,
                new Component(
                        ComponentType.HEATSINK, Connections.THREE,  GameSprite.COMPONENT_HEATSINK_BG_03,
                        GameSprite.COMPONENT_HEATSINK_ANIM, GameSprite.COMPONENT_HEATSINK_EXTENSION_TEE_BOT,  
                        GameSprite.COMPONENT_HEATSINK_EXTENSION_BENT_LEFT, null, GameSprite.COMPONENT_HEATSINK_EXTENSION_BENT_BOT, true) );

        // Heatsink 4 connections          
        register(TileSprite.COMPONENT_HEATSINK_4CONNECT,
                new Component(
                        ComponentType.HEATSINK, Connections.FOUR,  GameSprite.COMPONENT_HEATSINK_BG_04,
                        GameSprite.COMPONENT_HEATSINK_ANIM, GameSprite.COMPONENT_HEATSINK_EXTENSION_TEE_BOT,
                        GameSprite.COMPONENT_HEATSINK_EXTENSION_TEE_BOT, GameSprite.COMPONENT_HEATSINK_EXTENSION_TEE_BOT,
                        GameSprite.COMPONENT_HEATSINK_EXTENSION_TEE_BOT, true) );  
        
        
        /*
         * RADIOEMITTER
         */
        // Radioemitter ICON         
        register(TileSprite.COMPONENT_RADIOEMITTER_ICON,
                new CategoryIconComponent(
                        ComponentType.RADIOEMITTER,  GameSprite.COMPONENT_RADIOEMITTER_BG_CAT,
                        GameSprite.COMPONENT_RADIOEMITTER_ANIM ) );      
                
        // Radioemitter 1 connection          
        register(TileSprite.COMPONENT_RADIOEMITTER_1CONNECT,
                new Component(
                        ComponentType.RADIOEMITTER, Connections.ONE,  GameSprite.COMPONENT_HEATSINK_BG_00,
                        GameSprite.COMPONENT_RADIOEMITTER_ANIM, GameSprite.COMPONENT_HEATSINK_EXTENSION_STRAIGHT,  
                        null, null, null, true) ); 
                
        // Radioemitter 2 connections straight          
        register(TileSprite.COMPONENT_RADIOEMITTER_2CONNECT_STRAIGHT,
                new Component(
                        ComponentType.RADIOEMITTER, Connections.TWO_STRAIGHT,  GameSprite.COMPONENT_HEATSINK_BG_01,
                        GameSprite.COMPONENT_RADIOEMITTER_ANIM, GameSprite.COMPONENT_HEATSINK_EXTENSION_STRAIGHT,  
                        null, GameSprite.COMPONENT_HEATSINK_EXTENSION_STRAIGHT, null, true) );  
                
        // Radioemitter 2 connections bent         
        register(TileSprite.COMPONENT_RADIOEMITTER_2CONNECT_BENT,
                new Component(
                        ComponentType.RADIOEMITTER, Connections.TWO_BENT,  GameSprite.COMPONENT_HEATSINK_BG_02,
                        GameSprite.COMPONENT_RADIOEMITTER_ANIM, GameSprite.COMPONENT_HEATSINK_EXTENSION_BENT_BOT,  
                        GameSprite.COMPONENT_HEATSINK_EXTENSION_BENT_LEFT, null, null, true) ); 
        
        // Radioemitter 3 connections               
        register(TileSprite.COMPONENT_RADIOEMITTER_3CONNECT,
                new Component(
                        ComponentType.RADIOEMITTER, Connections.THREE,  GameSprite.COMPONENT_HEATSINK_BG_03,
                        GameSprite.COMPONENT_RADIOEMITTER_ANIM, GameSprite.COMPONENT_HEATSINK_EXTENSION_TEE_BOT,  
                        GameSprite.COMPONENT_HEATSINK_EXTENSION_BENT_LEFT, null, GameSprite.COMPONENT_HEATSINK_EXTENSION_BENT_BOT, true) );

        //Radioemitter 4 connections
        register(TileSprite.COMPONENT_RADIOEMITTER_4CONNECT,
                new Component(
                        ComponentType.RADIOEMITTER, Connections.FOUR,  GameSprite.COMPONENT_HEATSINK_BG_04,
                        GameSprite.COMPONENT_RADIOEMITTER_ANIM, GameSprite.COMPONENT_HEATSINK_EXTENSION_TEE_BOT,  
                        GameSprite.COMPONENT_HEATSINK_EXTENSION_TEE_BOT, GameSprite.COMPONENT_HEATSINK_EXTENSION_TEE_BOT,
                        GameSprite.COMPONENT_HEATSINK_EXTENSION_TEE_BOT, true) );        
        
        /*
         * RADIORECEIVER  --> Quite Similar to Generator
         */
        // Radioreceiver ICON         
        register(TileSprite.COMPONENT_RADIORECEIVER_ICON,
                new CategoryIconComponent(
                        ComponentType.RADIORECEIVER,  GameSprite.COMPONENT_RADIORECEIVER_BG_CAT,
                        GameSprite.COMPONENT_RADIORECEIVER_ANIM ) );      
                
        // Radioreceiver 1 connection          
        register(TileSprite.COMPONENT_RADIORECEIVER_1CONNECT,
                new Component(
                        ComponentType.RADIORECEIVER, Connections.ONE,  GameSprite.COMPONENT_GENERATOR_BG_00,
                        GameSprite.COMPONENT_RADIORECEIVER_ANIM, true, true ) ); 
                
        // Radioreceiver 2 connections straight          
        register(TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_STRAIGHT,
                new Component(
                        ComponentType.RADIORECEIVER, Connections.TWO_STRAIGHT,  GameSprite.COMPONENT_GENERATOR_BG_01,
                        GameSprite.COMPONENT_RADIORECEIVER_ANIM, true, true ) );                 
                
        // Radioreceiver 2 connections bent         
        register(TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_BENT,
                new Component(
                        ComponentType.RADIORECEIVER, Connections.TWO_BENT,  GameSprite.COMPONENT_GENERATOR_BG_02,
                        GameSprite.COMPONENT_RADIORECEIVER_ANIM, true, true ) ); 
        
        // Radioreceiver 3 connections               
        register(TileSprite.COMPONENT_RADIORECEIVER_3CONNECT,
                new Component(
                        ComponentType.RADIORECEIVER, Connections.THREE,  GameSprite.COMPONENT_GENERATOR_BG_03,
                        GameSprite.COMPONENT_RADIORECEIVER_ANIM, true, true ) );

        //Radioreceiver 4 connections
        register(TileSprite.COMPONENT_RADIORECEIVER_4CONNECT,
                new Component(
                        ComponentType.RADIORECEIVER, Connections.FOUR,  GameSprite.COMPONENT_GENERATOR_BG_04,
                        GameSprite.COMPONENT_RADIORECEIVER_ANIM, true, true ) );        
        
        /*
         * RESISTANCE --> Quite similar to UNZIPPER
         */
        // Resistance ICON         
        register(TileSprite.COMPONENT_RESISTANCE_ICON,
                new CategoryIconComponent(
                        ComponentType.RESISTANCE, null, 
                        GameSprite.COMPONENT_RESISTANCE_ANIM ) );  
                
        // Resistance 2 connections straight        
        register(TileSprite.COMPONENT_RESISTANCE_2CONNECT_STRAIGHT,
                new Component(
                        ComponentType.RESISTANCE, Connections.TWO_STRAIGHT, null,
                        GameSprite.COMPONENT_RESISTANCE_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_STRAIGHT,  
                        null, GameSprite.COMPONENT_UNZIPPER_EXTENSION_STRAIGHT, null, false) );
                
        // Resistance 2 connections bent         
        register(TileSprite.COMPONENT_RESISTANCE_2CONNECT_BENT,
                new Component(
                        ComponentType.RESISTANCE, Connections.TWO_BENT, null,
                        GameSprite.COMPONENT_RESISTANCE_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_BOT,  
                        GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_LEFT, null, null, false) );           
                
        // Resistance 3 connections       
        register(TileSprite.COMPONENT_RESISTANCE_3CONNECT,
                new Component(
                        ComponentType.RESISTANCE, Connections.THREE, null,
                        GameSprite.COMPONENT_RESISTANCE_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_TEE_BOT,  
                        GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_LEFT, null, GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_BOT, false) );    
           

        /*
         * ANTIVIRUS
         */
        // Antivirus ICON         
        register(TileSprite.COMPONENT_ANTIVIRUS_ICON,
                new CategoryIconComponent(
                        ComponentType.ANTIVIRUS, null,
                        GameSprite.COMPONENT_ANTIVIRUS_CAT_ANIM ) );      
       
        
        //AntivirusYellow 2 connections straight
        register(TileSprite.COMPONENT_ANTIVIRUSYELLOW_2CONNECT_STRAIGHT,
                new AntivirusComponent(
                        Connections.TWO_STRAIGHT, 
                        GameSprite.COMPONENT_ANTIVIRUSYELLOW_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_STRAIGHT,  
                        null, GameSprite.COMPONENT_UNZIPPER_EXTENSION_STRAIGHT, null, AntivirusColor.YELLOW) );
           
                
        //AntivirusYellow 2 connections bent             
        register(TileSprite.COMPONENT_ANTIVIRUSYELLOW_2CONNECT_BENT,
                new AntivirusComponent(
                        Connections.TWO_BENT, 
                        GameSprite.COMPONENT_ANTIVIRUSYELLOW_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_BOT,  
                        GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_LEFT, null, null, AntivirusColor.YELLOW) );    
                
        //AntivirusYellow 3 connections                              
        register(TileSprite.COMPONENT_ANTIVIRUSYELLOW_3CONNECT, 
                new AntivirusComponent(
                        Connections.THREE, 
                        GameSprite.COMPONENT_ANTIVIRUSYELLOW_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_TEE_BOT,  
                        GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_LEFT, null,  GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_BOT, AntivirusColor.YELLOW) );       
                
        //AntivirusBlue 2 connections straight        
        register(TileSprite.COMPONENT_ANTIVIRUSBLUE_2CONNECT_STRAIGHT,
                new AntivirusComponent(
                        Connections.TWO_STRAIGHT, 
                        GameSprite.COMPONENT_ANTIVIRUSBLUE_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_STRAIGHT,  
                        null, GameSprite.COMPONENT_UNZIPPER_EXTENSION_STRAIGHT, null, AntivirusColor.BLUE) ); 
           
               
                
        //AntivirusBlue 2 connections bent             
        register(TileSprite.COMPONENT_ANTIVIRUSBLUE_2CONNECT_BENT,
                new AntivirusComponent(
                        Connections.TWO_BENT, 
                        GameSprite.COMPONENT_ANTIVIRUSBLUE_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_BOT,  
                        GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_LEFT, null, null, AntivirusColor.BLUE) );     
                
        //AntivirusBlue 3 connections                              
        register(TileSprite.COMPONENT_ANTIVIRUSBLUE_3CONNECT, 
                new AntivirusComponent(
                        Connections.THREE, 
                        GameSprite.COMPONENT_ANTIVIRUSBLUE_ANIM, GameSprite.COMPONENT_UNZIPPER_EXTENSION_TEE_BOT,  
                        GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_LEFT, null,  GameSprite.COMPONENT_UNZIPPER_EXTENSION_BENT_BOT, AntivirusColor.BLUE) );              
        
        
    
        // ///////////////////////////////////////////////////////////////////////
        // PROCESSOR
        
        /*
         * CLEAN Processor
         */
        // CLEAN PROCESSOR WITH 1 ENTRY               
        register( TileSprite.PROCESSOR_CLEAN_1ENTRY,
                        new Processor( 
                                ProcessorType.CLEAN, Connections.ONE, GameSprite.PROCESSOR_BG_00, GameSprite.PROCESSOR_ENTRY, GameSprite.PROCESSOR_CLEAN_ANIM) );
               
        // CLEAN PROCESSOR WITH 2 ENTRIES STRAIGHT
        register( TileSprite.PROCESSOR_CLEAN_2ENTRY_STRAIGHT,
                new Processor( 
                        ProcessorType.CLEAN, Connections.TWO_STRAIGHT, GameSprite.PROCESSOR_BG_01, GameSprite.PROCESSOR_ENTRY, GameSprite.PROCESSOR_CLEAN_ANIM,
                        GameSprite.PROCESSOR_EXTENSION, null, GameSprite.PROCESSOR_EXTENSION, null  ) );        
        
        // CLEAN PROCESSOR WITH 2 ENTRIES BENT
        register( TileSprite.PROCESSOR_CLEAN_2ENTRY_BENT,
                        new Processor( 
                                ProcessorType.CLEAN, Connections.TWO_BENT, GameSprite.PROCESSOR_BG_02, GameSprite.PROCESSOR_ENTRY, GameSprite.PROCESSOR_CLEAN_ANIM,
                                GameSprite.PROCESSOR_EXTENSION, GameSprite.PROCESSOR_EXTENSION, null, null  ) );   
        
        // CLEAN PROCESSOR WITH 3 ENTRIES
        register( TileSprite.PROCESSOR_CLEAN_3ENTRY,
                new Processor( 
                        ProcessorType.CLEAN, Connections.THREE, GameSprite.PROCESSOR_BG_03, GameSprite.PROCESSOR_ENTRY, GameSprite.PROCESSOR_CLEAN_ANIM,
                        GameSprite.PROCESSOR_EXTENSION, GameSprite.PROCESSOR_EXTENSION, null, GameSprite.PROCESSOR_EXTENSION  ) );            
        
        // CLEAN PROCESSOR WITH 4 ENTRIES
        register( TileSprite.PROCESSOR_CLEAN_4ENTRY,
                new Processor( 
                        ProcessorType.CLEAN, Connections.FOUR, GameSprite.PROCESSOR_BG_04, GameSprite.PROCESSOR_ENTRY, GameSprite.PROCESSOR_CLEAN_ANIM,
                        GameSprite.PROCESSOR_EXTENSION, GameSprite.PROCESSOR_EXTENSION, GameSprite.PROCESSOR_EXTENSION, GameSprite.PROCESSOR_EXTENSION  ) );               
        
        /*
         * INFECTED Processor
         */
        // INFECTED PROCESSOR WITH 1 ENTRY               
        register( TileSprite.PROCESSOR_INFECTED_1ENTRY,
                new Processor( 
                        ProcessorType.INFECTED, Connections.ONE, GameSprite.PROCESSOR_BG_00, GameSprite.PROCESSOR_ENTRY,
                        GameSprite.PROCESSOR_INFECTED_ENTRY, GameSprite.PROCESSOR_INFECTED_ANIM) );
               
        // INFECTED PROCESSOR WITH 2 ENTRIES STRAIGHT
        register( TileSprite.PROCESSOR_INFECTED_2ENTRY_STRAIGHT,
                new Processor( 
                        ProcessorType.INFECTED, Connections.TWO_STRAIGHT, GameSprite.PROCESSOR_BG_01, GameSprite.PROCESSOR_ENTRY,
                        GameSprite.PROCESSOR_INFECTED_ENTRY, GameSprite.PROCESSOR_INFECTED_ANIM, GameSprite.PROCESSOR_EXTENSION, null, GameSprite.PROCESSOR_EXTENSION, null  ) );        
        
        // INFECTED PROCESSOR WITH 2 ENTRIES BENT
        register( TileSprite.PROCESSOR_INFECTED_2ENTRY_BENT,
                new Processor( 
                        ProcessorType.INFECTED, Connections.TWO_BENT, GameSprite.PROCESSOR_BG_02, GameSprite.PROCESSOR_ENTRY,
                        GameSprite.PROCESSOR_INFECTED_ENTRY, GameSprite.PROCESSOR_INFECTED_ANIM, GameSprite.PROCESSOR_EXTENSION, GameSprite.PROCESSOR_EXTENSION, null, null  ) );   
        
        // INFECTED PROCESSOR WITH 3 ENTRIES
        register( TileSprite.PROCESSOR_INFECTED_3ENTRY,
                new Processor( 
                        ProcessorType.INFECTED, Connections.THREE, GameSprite.PROCESSOR_BG_03, GameSprite.PROCESSOR_ENTRY,
                        GameSprite.PROCESSOR_INFECTED_ENTRY, GameSprite.PROCESSOR_INFECTED_ANIM, GameSprite.PROCESSOR_EXTENSION, GameSprite.PROCESSOR_EXTENSION, null, GameSprite.PROCESSOR_EXTENSION  ) );            
        
        // INFECTED PROCESSOR WITH 4 ENTRIES
        register( TileSprite.PROCESSOR_INFECTED_4ENTRY,
                new Processor( 
                        ProcessorType.INFECTED, Connections.FOUR, GameSprite.PROCESSOR_BG_04, GameSprite.PROCESSOR_ENTRY,
                        GameSprite.PROCESSOR_INFECTED_ENTRY, GameSprite.PROCESSOR_INFECTED_ANIM, GameSprite.PROCESSOR_EXTENSION, GameSprite.PROCESSOR_EXTENSION, GameSprite.PROCESSOR_EXTENSION, GameSprite.PROCESSOR_EXTENSION  ) );                   
                   
    }
    
    /**
     * Called once per sprite from the static initializer and nowhere else in this class. It is the
     * only path by which a definition gets both its sprite stamped on it and a place in the table.
     */
    private static void register(final TileSprite sprite, final Tile component) {
        // The definition receives the sprite it is filed under before it is stored, so code that
        // holds only the definition can read the same sprite that keyOf would find by reverse
        // lookup.
        component.setState(sprite);
        // After this put, getDefinition(sprite) returns this exact instance and keyOf(component)
        // returns this sprite. That is the pairing the view factories rely on.
        entries.put(sprite, component);
    }
    

    /**
     * By default, create a view with TileType NONE,
     * use createViewWithMode for creating a view with a specified TileType
     */
    public static com.misator.games.megaflux.board.cell.Tile createView(final Tile tile) {
        // Passing TileType.NONE matters only when the tile is a generator, because
        // createViewWithMode ignores the type for every other branch.
        return createViewWithMode(tile, TileType.NONE);
    }

    
    /**
     * Chooses the board cell view class from what the definition reports about itself. Every view
     * is built from the definition's sprite, not from the definition object, so only a registered
     * definition can produce a meaningful view. The tileType argument reaches only the generator
     * view.
     */
    public static com.misator.games.megaflux.board.cell.Tile createViewWithMode(final Tile tile, final TileType tileType) {
        com.misator.games.megaflux.board.cell.Tile viewState;
        // The generator test comes first. If generator definitions also answer true to
        // isComponent, moving the component test above this one would send generators to a plain
        // IconView and drop their tileType.
        if (tile.isGenerator()) {
            viewState = createStatefulView(tile, tileType);
        } else if (tile.isComponent()) {
            // Non-generator components, such as unzippers, heatsinks or antiviruses, get an
            // IconView that carries only the sprite key.
            viewState = createIconView(tile);
        } else if (tile.isProcessor()) {
        	// Processors get a ProcessorInfectionState view. Clean and infected processors alike
        	// take this branch, and the sprite key is what tells them apart.
        	viewState = createAnimatedView(tile);        
        } else {
            // Fallback for anything that is not a generator, component or processor, such as the
            // empty tile and the pipe tiles. These become a plain board cell Tile holding just the
            // sprite.
            viewState = new com.misator.games.megaflux.board.cell.Tile(keyOf(tile));
        }
        return viewState;
    }

    /**
     * Public so callers can build an icon view directly without going through createViewWithMode's
     * type checks. No check is made here that the definition really is a component.
     */
    public static IconView createIconView(final Tile component) {
        return new IconView(keyOf(component));
    }
    
    /**
     * Like createIconView, this wraps only the definition's sprite key and does not check whether
     * the definition is a processor.
     */
    public static ProcessorInfectionState createAnimatedView(final Tile component) {
        return new ProcessorInfectionState(keyOf(component));
    }

    /**
     * The only factory that carries extra state into the view. The TileType goes to the
     * GeneratorTile alongside the sprite key, and createView supplies TileType.NONE when the
     * caller gives none.
     */
    public static GeneratorTile createStatefulView(
            final Tile component, final TileType tileType) {
        return new GeneratorTile(keyOf(component), tileType);
    }

    /**
     * Reverse lookup from definition to sprite through the two-way table. Only definitions stored
     * by register have a key here, so a Tile built elsewhere, even one with the same settings,
     * cannot be relied on to find a sprite.
     */
    private static TileSprite keyOf(final Tile component) {
        // The cast to TileSprite holds because register is the only writer in this class and it
        // always files definitions under a TileSprite key.
        return (TileSprite) entries.getKey(component);
    }

    /**
     * Forward lookup. It returns the registered instance itself rather than a new one, so every
     * caller that asks for the same sprite shares one definition object. The cast to Tile holds
     * because register only stores Tile values.
     */
    public static Tile getDefinition(final TileSprite type) {
        return (Tile) entries.get(type);
    }
    
    /**
     * Collects every registered definition whose tile kind equals the argument, in the table's key
     * iteration order. For example, TileKind.PIPE picks up the four definitions built with that
     * kind (straight, bent, tee and cross), while the empty tile, built with TileKind.EMPTY, is
     * left out. The result is a new list that the caller may change freely.
     */
    public static List listByKind(final TileKind tileKind) {
    	final List defs = new ArrayList();
    	// It walks the keys and fetches each value rather than walking the values. Both fetches
    	// below return the same stored definition, so the filter and the add always see the same
    	// object.
    	for (final Iterator i = entries.keySet().iterator(); i.hasNext();) {
    		final TileSprite tileSpriteEnum = (TileSprite) i.next();
    		// The comparison calls equals on the definition's kind, so the argument may be any
    		// TileKind. A definition only matches when its own kind equals the argument.
    		if(((Tile)entries.get(tileSpriteEnum)).getTileKind().equals(tileKind))
    			defs.add((Tile) entries.get(tileSpriteEnum)); 
    	}
    	return defs;
    }
    
    /**
     * Returns only the category icon entries, the one per component group registered with
     * CategoryIconComponent in the static block, in the table's value order. Placeable layouts,
     * pipes and processors are all skipped.
     */
    public static List listIconDefinitions() {
        final List defs = new ArrayList();
        for (final Iterator i = entries.values().iterator(); i.hasNext();) {
            final Object next = i.next();
            // The instanceof test is the whole filter. Any other definition class that extends
            // CategoryIconComponent would also be listed here.
            if (next instanceof CategoryIconComponent) {
                defs.add((CategoryIconComponent) next);
            }
        }
        return defs;
    }
    
    /**
     * Picks processor definitions by their ProcessorType. For example, ProcessorType.CLEAN matches
     * the five clean processors registered above, one for each of ONE, TWO_STRAIGHT, TWO_BENT,
     * THREE and FOUR, and ProcessorType.INFECTED matches the five infected ones.
     */
    public static List listProcessorsByKind(final ProcessorType definitionType) {
    	final List defs = new ArrayList();
        for (final Iterator i = entries.values().iterator(); i.hasNext();) {
            final Object next = i.next();
            // The instanceof check runs first, so the cast and getKind are only reached for
            // Processor entries. The short-circuit && keeps pipes and components out of the cast.
            if (next instanceof Processor && ((Processor) next).getKind().equals(definitionType) ) {
                defs.add((Processor) next);
            }
        }
        return defs;
	}    
    
    /**
     * Lists the placeable components of one group, leaving out that group's category icon. For
     * example, among the entries built with ComponentType.GENERATOR, the generator icon is dropped
     * and the five layouts from ONE to FOUR connections are kept. Plain Tile entries such as pipes
     * fail the Component test and are skipped.
     */
    public static List listComponentsByGroup(final ComponentType componentsByGroupof) {
        final List defs = new ArrayList();
        // As in listByKind, the loop walks keys and fetches each value, so the results come back
        // in the table's key iteration order.
        for (final Iterator i = entries.keySet().iterator(); i.hasNext();) {
            final TileSprite tileSpriteEn = (TileSprite) i.next();
            final Object next = entries.get(tileSpriteEn);
            // icon entries are excluded, only placeable components are listed
            if (next instanceof Component && ! (next instanceof CategoryIconComponent)) {
                // Matching is on the definition's own getType. The group that a subclass such as
                // ReverserComponent or AntivirusComponent reports therefore decides whether it
                // appears in a given group's list.
                if (((Component)next).getType().equals(componentsByGroupof)) {
                    defs.add((Component) next);
                }
            }
        }
        return defs;
    }
    
    /**
     * Narrows a list that one of the list methods produced down to the entries with exactly the
     * given connection layout. For example, filtering the five generator layouts by
     * Connections.TWO_BENT leaves the single layout built with TWO_BENT. The input list is never
     * modified. Every element must be a Tile, or the cast inside the loop fails.
     */
    public static List filterByConnections(final List components,
            final Connections connections) {
        // Building the new list from the input and then clearing it yields an empty ArrayList of a
        // separate identity. A null input fails here in the ArrayList constructor before any
        // filtering happens.
        final List defs = new ArrayList(components);
        // The copied elements are discarded right away, so the result starts empty and is filled
        // only by the loop below. An empty input therefore returns an empty list.
        defs.clear();
        for (final Iterator i = components.iterator(); i.hasNext();) {
            final Tile next = (Tile) i.next();
            // The layouts must be equal as a whole. TWO_STRAIGHT and TWO_BENT are different
            // values, so asking for one never returns the other even though both have two
            // connections.
            if (next.getConnections().equals(connections)) {
                defs.add(next);
            }
        }
        // The caller receives a new list, separate from the input. The definitions in it are still
        // the shared registered instances.
        return defs;
    }
}
