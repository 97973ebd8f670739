package unnamed;

public class GameView
{
    public GameContext          context;
    public static Point         cursor;
    public static Point         anchorOffset;
    public static Point         screenOffset;
    public static BallPhysics   player;
    public static StateBuffer   gameData;
    public IndexedImage         bufferMain;
    public PlayerHud            animState;
    public Piece[]              bodies;
    public Clock[]              shotSlots;
    public Clock                clock;
    public MiniMap              colorTint;
    public BallAnimation        cardPanel;
    public LaunchSetup          launchSetup;
    public PauseMenu            choiceCursor;
    public ActionAnimation      aimer;
    public LoopAnimation        signalLayer;
    public CameraRig            buttonPair;
    public Animation            audio;
    public InputState           indicator;
    public Point                ballPos;
    public static LineSegment   aimVector;
    public int                  lastState;
    public int                  state;
    public int                  mode;
    public byte                 pendingAction;
    public boolean              paused;
    public boolean              canShoot;
    public boolean              blocked;
    public boolean              failed;


    public void configureShot(byte keyPressed)
    {
        colorTint.reset();
        float v      = 0.0f;
        float d      = 0.0f;
        float c      = 0.0f;
        float t      = 0.0f;
        int type = 16;

        float BONUS_V = 0.6f;
        float BONUS_C = 1.9f;

        // the key bits pick the variation of the shot: 4, 8 or 16
        if( ( keyPressed | 4 ) == 4 ) type = 4;
        else
        if( ( keyPressed | 8 ) == 8 ) type = 8;
        else
        if( ( keyPressed | 0x10 ) == 16 ) type = 16;

        switch( clock.shotType )
        {
            case 1:
            {
                v      = 2300.0f;
                d      = 60.0f;
                c      = 340.0f;
                t      = 0.0f;
                
                if( clock.side == 1  )
                {
                    c = 360.0f - c + 180 + -10;
                    v *= 1.3f;
                }

                switch( type )
                {
                    case 4:
                    {
                        v -= GameContext.randomRange( 5, 10 ) * 100;
                        c = GameContext.randomRange( (int)( c - 10 ), (int)c );
                    }
                    break;

                    case 8:
                    {
                        v -= GameContext.randomRange( 5, 10 ) * 100;
                        c = GameContext.randomRange( (int)c, (int)( c + 10 ) );
                    }
                    break;

                    case 16:
                    default:
                    {
                        c = GameContext.randomRange( (int)( c - 5 ), (int)( c + 5 ) );
                    }
                }


                if( clock.target != clock.fullTarget )
                {
                    v -= GameContext.randomRange( 1, 3 ) * 100;
                }

                v = BallPhysics.adjustSpeed( v, d );

                colorTint.setShot( v, d, c );

                break;
            }

            case 2:
            {
                v      = 2400.0f;
                d      = 60.0f;
                c      = 165.0f;
                t      = 0.0f;

                if( clock.side == 1  )
                {
                    c = 180.0f - c + -5;

                    if( c < 0 )
                        c += 360.0f;

                    v *= BONUS_V;
                }

                switch( type )
                {
                    case 4:
                    {
                        v -= GameContext.randomRange( 2, 7 ) * 100;
                        c = GameContext.randomRange( (int)( c - 5 ), (int)c );
                    }
                    break;
                    
                    case 8:
                    {
                        v -= GameContext.randomRange( 2, 7 ) * 100;
                        c = GameContext.randomRange( (int)c, (int)( c + 5 ) );
                    }
                    break;

                    case 16:
                    default:
                    {
                        c = GameContext.randomRange( (int)( c - 3 ), (int)( c + 3 ) );
                    }
                }


                if( clock.target != clock.fullTarget )
                {
                    v -= GameContext.randomRange( 1, 3 ) * 100;
                }

                v = BallPhysics.adjustSpeed( v, d );

                colorTint.setShot( v, d, c );
                break;
            }

            case 3:
            {
                v      =  1500.0f;
                d      = 55.0f; 
                c      = 320.0f;
                t      = 0.0f;

                if( clock.side == 1  )
                {
                    c = 360.0f - c + 180 + 5;
                }

                switch( type )
                {
                    case 4:
                    {
                        v -= GameContext.randomRange( 2, 5 ) * 100;
                        c = GameContext.randomRange( (int)( c - 5 ), (int)c );
                    }
                    break;
                    
                    case 8:
                    {
                        v -= GameContext.randomRange( 2, 5 ) * 100;
                        c = GameContext.randomRange( (int)c, (int)( c + 5 ) );
                    }
                    break;

                    case 16:
                    default:
                    {
                        c = GameContext.randomRange( (int)( c - 3 ), (int)( c + 3 ) );
                    }
                }

                if( clock.target != clock.fullTarget )
                {
                    v -= GameContext.randomRange( 1, 2 ) * 100;
                }

                v = BallPhysics.adjustSpeed( v, d );

                colorTint.setShot( v, d, c );
                break;
            }

            case 4:
            {
                v      = 2200.0f;
                d      = 45.0f;
                c      = 165.0f;
                t      = 0.0f;

                if( clock.side == 1  )
                {
                    c = 180.0f - c + -5;

                    if( c < 0 )
                        c += 360.0f;

                    v *= BONUS_V;
                }

                switch( type )
                {
                    case 4:
                    {
                        v -= GameContext.randomRange( 2, 5 ) * 100;
                        c = GameContext.randomRange( (int)( c + 10 ), (int)c );
                    }
                    break;
                    
                    case 8:
                    {
                        v -= GameContext.randomRange( 2, 5 ) * 100;
                        c = GameContext.randomRange( (int)c, (int)( c - 5 ) );
                    }
                    break;

                    case 16:
                    default:
                    {
                        c = GameContext.randomRange( (int)( c - 5 ), (int)( c + 5 ) );
                    }
                }

                if( clock.target != clock.fullTarget )
                {
                    v -= GameContext.randomRange( 1, 3 ) * 100;
                }

                v = BallPhysics.adjustSpeed( v, d );

                colorTint.setShot( v, d, c );
                break;
            }

            case 5:
            {
                v      = 1000.0f;
                d      = 35.0f;
                c      = 25.0f;
                t      = 0.0f;

                
                if( clock.side == 1 )
                {
                    c = 180.0f - c + 10;
                    v *= BONUS_C;
                }

                switch( type )
                {
                    case 8:
                    {
                        v -= GameContext.randomRange( 2, 5 ) * 100;
                        c = GameContext.randomRange( (int)c, (int)( c + 10 ) );
                    }
                    break;
                    
                    case 4:
                    {
                        v -= GameContext.randomRange( 0, 2 ) * 100;
                        c = GameContext.randomRange( (int)( c - 20 ), (int)c );
                    }
                    break;

                    case 16:
                    default:
                    {
                        c = GameContext.randomRange( (int)( c - 5 ), (int)( c + 5 ) );
                    }
                }


                if( clock.target != clock.fullTarget )
                {
                    v -= GameContext.randomRange( 1, 2 ) * 100;
                }

                v = BallPhysics.adjustSpeed( v, d );

                colorTint.setShot( v, d, c );
                break;
            }

            case 6:
            {
                v      = 700.0f;
                d      = 15.0f;
                c      = 300.0f;
                t      = 0.0f;

                switch( type )
                {
                    case 8:
                    {
                        v -= GameContext.randomRange( 0, 2 ) * 100;
                        c = GameContext.randomRange( (int)c, (int)( c + 10 ) );
                    }
                    break;
                    
                    case 4:
                    {
                        v -= GameContext.randomRange( 0, 2 ) * 100;
                        c = GameContext.randomRange( (int)( c - 10 ), (int)c );
                    }
                    break;

                    case 16:
                    default:
                    {
                        c = GameContext.randomRange( (int)( c - 5 ), (int)( c + 5 ) );
                        v += GameContext.randomRange( 0, 3 ) * 100;
                    }
                }

                if( clock.target != clock.fullTarget )
                {
                    v -= GameContext.randomRange( 50, 150 );
                }

                colorTint.setShot( v, d, c );
                break;
            }
            
            case 7:
            {
                v      = 100.0f;
                d      = 15.0f;
                c      = 300.0f;
                t      = 0.0f;

                switch( type )
                {
                    case 8:
                    {
                        v -= GameContext.randomRange( 0, 50 );
                        c = GameContext.randomRange( (int)c, (int)( c + 10 ) );
                    }
                    break;
                    
                    case 4:
                    {
                        v += GameContext.randomRange( 0, 50 );
                        c = GameContext.randomRange( (int)( c - 10 ), (int)c );
                    }
                    break;

                    case 16:
                    default:
                    {
                        c = GameContext.randomRange( (int)( c - 5 ), (int)( c + 5 ) );
                        v -= GameContext.randomRange( 20, 50 );
                    }
                }

                colorTint.setShot( v, d, c );
                break;
            }
            
            case 8:
            {
                v      = 1800.0f;
                d      = 75.0f;
                c      = 10.0f;
                t      = 0.0f;

                if( clock.side == 1 )
                {
                    c = 180.0f - c + -10;

                    if( c < 0 )
                        c = 360.0f - c;

                    v *= BONUS_C;
                }

                switch( type )
                {
                    case 8:
                    {
                        v -= GameContext.randomRange( 0, 5 ) * 100;
                        c = GameContext.randomRange( (int)c, (int)( c + 10 ) );
                    }
                    break;
                    
                    case 4:
                    {
                        v -= GameContext.randomRange( 0, 2 ) * 100;
                        c = GameContext.randomRange( (int)c, (int)( c + 15 ) );
                    }
                    break;

                    case 16:
                    default:
                    {
                        c = GameContext.randomRange( (int)( c - 5 ), (int)( c + 5 ) );
                    }
                }


                if( clock.target != clock.fullTarget )
                {
                    v -= GameContext.randomRange( 50, 150 );
                }

                v = BallPhysics.adjustSpeed( v, d );

                colorTint.setShot( v, d, c );
                break;
            }

            case 9:
            {
                v      = 1200.0f;
                d      = 15.0f;
                c      = 200.0f;
                t      = 0.0f;

                if( clock.side == 1 )
                {
                    c = 360.0f - ( c - 180 );
                    v *= BONUS_V;
                }

                switch( type )
                {
                    case 8:
                    {
                        v -= GameContext.randomRange( 0, 2 ) * 100;
                        c = GameContext.randomRange( (int)c, (int)( c + 10 ) );
                    }
                    break;
                    
                    case 4:
                    {
                        v -= GameContext.randomRange( 0, 2 ) * 100;
                        c = GameContext.randomRange( (int)( c - 10 ), (int)c );
                    }
                    break;

                    case 16:
                    default:
                    {
                        c = GameContext.randomRange( (int)( c - 5 ), (int)( c + 5 ) );
                        v += GameContext.randomRange( 0, 3 ) * 100;
                    }
                }

                if( clock.target != clock.fullTarget )
                {
                    v -= GameContext.randomRange( 50, 150 );
                }

                colorTint.setShot( v, d, c );
                break;
            }
        }
    }

    public void beginSwing()
    {
        player.reset();
        player.setActive( true );
        player.launch( launchSetup.origin, launchSetup.params.power, launchSetup.params.angle, launchSetup.params.spin, launchSetup.destination, launchSetup.speed );
        updateTether();
    }

    public int findSelectedSlot()
    {
        if(lastState == -1 || shotSlots[0].shotType == -1) return -1;
        for( int i = 11; i >= 0; --i )
            if( shotSlots[i].shotType == lastState )
                return i;
        return -1;
    }

    public void aimAtTarget()
    {
        LineSegment ray             = new LineSegment();
        int         avLength        = 0;
        int         maxYPredicted   = (int) MathUtil.absValue( aimer.layout.getPoint( 2, 0, aimer.layout.getLastIndex( 2 ) ).x );

        Rect2       hudBoard        = aimer.layout.getFrame( 0, 0 );

        ray.set( 0.0f, anchorOffset.y + hudBoard.height, GameContext.screenWidth, anchorOffset.y + hudBoard.height );

        Trajectory aim = traceTrajectory( ray );
        Vector2 aimPositionHit = BallPhysics.landingPoint( aim );
        int aimSlot = -1;
        
        int aimVector = -1;
        if( aimPositionHit.x < anchorOffset.x )
        {
            // aiming to the left
            aimer.setDirection(0);

            if( ( anchorOffset.x - (int)aimPositionHit.x ) <= maxYPredicted )
            {
                aimVector = 1;
                aimSlot = 2;
            }
            else
            {
                aimVector = 2;
                aimSlot = 3;
            }
        }
        else
        if( aimPositionHit.x > anchorOffset.x + hudBoard.width )
        {
            // aiming to the right
            aimer.setDirection(1);

            if( ((int)aimPositionHit.x - (anchorOffset.x + hudBoard.width) ) <= maxYPredicted )
            {
                aimVector = 1;
                aimSlot = 2;
            }
            else
            {
                aimVector = 2;
                aimSlot = 3;
            }
        }
        else
        {
            aimVector = 1;
            aimSlot = 1;

            if( aimPositionHit.x <= anchorOffset.x + (hudBoard.width >> 1) )
                aimer.setDirection(0);
            else
                aimer.setDirection(1);
        }

        if( aimSlot != -1 ) aimer.show( aimVector, aimSlot, animState.anchor.x + anchorOffset.x, animState.anchor.y + anchorOffset.y );


        ray = null;
    }

    public void setTimings(float secondsUntilHit, int slot)
    {
        if( slot != -1 && bodies[slot] != null ) 
        {
            float timeUntilHit = secondsUntilHit * 1000;
            int[] timeUntilHitForSlot = cardPanel.layout.getTimings( slot );
            if( timeUntilHitForSlot != null ) 
            {
                float deltaTime = timeUntilHit / (bodies[slot].stepCount + 1);
                for( int i = 0; i < cardPanel.layout.getCount( slot ); i++ ) 
                {
                    if( i == 0 ) 
                    {
                        timeUntilHitForSlot[i] = (int)MathUtil.roundHalfAway(deltaTime);
                    } 
                    else 
                    {
                        timeUntilHitForSlot[i] = timeUntilHitForSlot[i-1] + (int)MathUtil.roundHalfAway(deltaTime);
                    }
                }
            }
        }
    }

    public void onKeyPressed(int keyCode)
    {
        if( !paused )
        switch( state )
        {

            case 0:

                switch( cardPanel.getState() )
                {
                    case 0:
                    {
                        int index = -1;

                        if( canShoot && player.isReady() && !failed && !indicator.isBusy() )
                        {
                            switch( keyCode ) 
                            {
                                case 8:
                                case 0x15:
                                {
                                    // repeat the last shot, or fall back to the default one
                                    int slot = 0;
                                    if( lastState != -1 ) slot = lastState;
                                     else
                                    { 
                                        selectDefaultShot();
                                        if( clock.shotType != -1 )
                                        {
                                            slot = clock.shotType;
                                        }
                                    }
                                    
                                    resetAim();

                                    Point bumpPosition = cardPanel.getPosition();
                                    cardPanel.start( 2, slot, bumpPosition );

                                    prepareShot(slot);
                                    beginShot();
                                    configureShot( pendingAction );
                                    break;
                                }

                                default:
                                    break;
                            }
                            break;
                        }

                        if( player.isReady() && !failed && !indicator.isBusy() )
                        {
                            switch( mode )
                            {

                                case 0:
                                    switch( keyCode )
                                    {
                                        case 1:
                                        case 0x12: index = 7; break;

                                        case 2:
                                        case 0x14: index = 4; break;

                                        case 5:
                                        case 0x16: index = 5; break;

                                        case 6:
                                        case 0x18: index = 3; break;

                                        case 8:
                                        case 0x15: index = 6; break;

                                        case 0x11: index = 2; break;

                                        case 0x13: index = 8; break;

                                        case 0x17: index = 9; break;

                                        case 0x19: index = 1; break;

                                        default: break;
                                    }

                                break;

                                case 1:
                                
                                    switch( keyCode )
                                    {
                                        case 8:
                                        case 0x15:
                                            break;

                                        default:
                                            if( !Game.replayMode )
                                            {
                                                index = slotForKey( keyCode );
                                                break;
                                            }
                                            return;
                                    }

                                break;

                                default:
                                break;
                            }

                            if( Game.replayMode && state == 0 )
                            {
                                index = clock.shotType;
                                setTimings( clock.hitTime - player.elapsed(), index );
                            }

                            if( index != -1 && ( bodies[index].targets[0] != -1 ) )
                            {
                                Vector2 bumpPosition = new Vector2();
                                clock.reset();

                                Point p = cardPanel.getPosition();
                                bumpPosition.x = (float)p.x;
                                bumpPosition.y = (float)p.y;

                                (clock.side) = cardPanel.getSide();
                                (clock.shotType) = index;
                                (clock.target) = bodies[index].targets[bodies[index].currentIndex];

                                cardPanel.setSteps( bodies[index].stepCount );
                                resetAim();
                                cardPanel.start( 2, index, p );
                                prepareShot(index);
                                beginShot();
                                configureShot( pendingAction );
                            }
                        }
                        break;
                    }

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    public void onTick(int type)
    {
        GameContext.setColor( GameContext.canvas, 0 );

        GameContext.setColor( GameContext.canvas, GameContext.backgroundColor );

        switch( type )
        {

            case 0:
            {
                if( (player.getShotCount()) < 1 )
                    signalLayer.update();
                else
                if( ((player.getShotCount()) >= 1 || blocked) )
                    audio.setVisible( true );

                boolean isCannonBelow = false;

                if( player.shadowRect.y <= (int) aimVector.start.y )
                {
                    drawAim( 0, player, bufferMain );
                    isCannonBelow = true;
                }

                aimer.update();
                buttonPair.render( 0 );

                cardPanel.update();


                if( Game.state < 5 && Game.state != 0 )
                {
                    GameContext.getText( GameContext.textTable.sections[ context.getSectionIndex( 2, state ) ].entries[ gameData.players[ gameData.currentPlayer ].characterId ].textId ).toLowerCase();
                    GameContext.setFont( GameContext.canvas, Fonts.main, -1 );
                    int x1 = cursor.x;
                    int frameWidth = cardPanel.layout.getFrame( 0, 0 ).width;
                    int y = cursor.y;
                }

                if( !isCannonBelow )
                    drawAim( 0, player, bufferMain );

                choiceCursor.update();

                audio.play( 0 );

                indicator.update();

                if( choiceCursor.getState() == 0 )
                {
                    drawBall(ballPos.x, ballPos.y);
                    break;
                }

                if( ballPos.x < GameContext.screenWidth ) 
                { 
                    if(!paused) ballPos.x += 4; 
                    drawBall(ballPos.x, ballPos.y);
                }
                break;
            }

            case 1:
                drawStatusIcons();

                initBoardPieces();
                updatePaddleFrames();

                drawAim( 1, player, bufferMain );
                break;

            default:
                break;
        }
    }

    public void drawAim(int drawPass, BallPhysics p, IndexedImage aimScreenBuffer)
    {
        if( p.isReady() )
        {
            if( aimScreenBuffer.getWidth() > 0 && drawPass == 0 )
            {
                GameContext.graphics.fillRect( p.shadowRect, 0xFF000000, true );

                aimScreenBuffer.fill( 0 );
                GameContext.graphics.drawRegion( aimScreenBuffer, (int) MathUtil.roundHalfAway( p.ballRect.x - (p.ballRect.width >> 1) ), (int) MathUtil.roundHalfAway( p.ballRect.y - (p.ballRect.height >> 1) ), 0, 0, aimScreenBuffer.getWidth(), aimScreenBuffer.getHeight(), 0, 1 );
            }
            else
            {
                Rect2 rLine = new Rect2();
                rLine.setBounds( p.shadowRect.x - screenOffset.x, p.shadowRect.y - screenOffset.y, 2, 1 );

                GameContext.graphics.fillRect( rLine, 0xFF000000, true );

                rLine.setBounds( p.ballRect.x - screenOffset.x, p.ballRect.y - screenOffset.y, 2, 1 );

                GameContext.graphics.fillRect( rLine, 0xFFFFFFFF, true );
            }
        }
    }

    public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public void setSelectedIndex(int lastState)
    {
        this.lastState = lastState;
    }

    public int getState()
    {
        return state;
    }
}
